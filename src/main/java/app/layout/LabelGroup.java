/*
 * Holds one bundle of edges at a node, with the split node and connecting edge the router builds
 * for it. Construction registers the group with the shared RouteState as the route of each of its
 * edges. isSourceEdge and isTargetEdge then tell which end of an edge belongs to the group by
 * matching the group's key against the state's label and point keys at that end. isEligible
 * becomes true only once both setLabelNode and setNodeEdge have been called, and the router skips
 * groups that are not eligible. candidatesFor turns the state's side constraints at the group's
 * end into port candidates.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Edges that meet a node under one group key, to be bundled there: the router moves the ends of
 * its routed edges to a split node (the label node) and joins that to the node by one connecting
 * edge (the node edge), so that they leave the node as one trunk.
 */
class LabelGroup {

	private final GraphNode node;
	private final EdgeIteratorImpl edges;
	private final boolean hasFit;
	private final boolean hasPlacement;
	private final Object key;
	private final RouteState state;
	private GraphNode labelNode;
	private GraphEdge nodeEdge;

	/**
	 * @param hasFit whether the edges already have a connecting edge at the node (a
	 * {@link NodeLabel})
	 * @param hasPlacement whether the edges share a slot of the node under a point key
	 */
	LabelGroup(GraphNode node, EdgeIteratorImpl edges, boolean hasFit, boolean hasPlacement, Object key,
			RouteState state) {
		this.node = node;
		this.edges = edges;
		this.hasFit = hasFit;
		this.hasPlacement = hasPlacement;
		this.key = key;
		this.state = state;
		// Only the edges in the list at construction are registered here.
		for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
			state.setRoute(it.next(), this);
		}
	}

	GraphNode getNode() {
		return node;
	}

	EdgeIteratorImpl getEdges() {
		return edges;
	}

	void removeEdge(GraphEdge e) {
		edges.remove(e);
	}

	/**
	 * Whether the edge is in the group with its source end: it leaves the node with the group's
	 * key there.
	 */
	boolean isSourceEdge(GraphEdge e) {
		return e.source() == node && hasKey(e, true);
	}

	/**
	 * Whether the edge is in the group with its target end: it enters the node with the group's
	 * key there.
	 */
	boolean isTargetEdge(GraphEdge e) {
		return e.target() == node && hasKey(e, false);
	}

	private boolean hasKey(GraphEdge e, boolean source) {
		// An edge matches when either key the state holds for it at that end equals the group's
		// key; the key is the receiver of equals, so it must not be null.
		return key.equals(state.labelKey(e, source)) || key.equals(state.pointKey(e, source));
	}

	/**
	 * Whether the group is new at the node: its edges have no connecting edge there yet.
	 */
	boolean isTrivial() {
		return !hasFit;
	}

	/**
	 * Whether the group keeps to a slot of its node, so that its split node stays close to it.
	 */
	boolean isFixed() {
		return hasPlacement;
	}

	/**
	 * Whether the split node and the connecting edge are made.
	 */
	boolean isEligible() {
		return labelNode != null && nodeEdge != null;
	}

	/**
	 * Whether no edge of the group is left to route.
	 */
	boolean isDone() {
		for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
			// Stops at the first edge the state still marks as routed, so a group with no edges
			// counts as done.
			if (state.isRouted(it.next())) {
				return false;
			}
		}
		return true;
	}

	GraphNode getLabelNode() {
		return labelNode;
	}

	void setLabelNode(GraphNode labelNode) {
		this.labelNode = labelNode;
	}

	GraphEdge getNodeEdge() {
		return nodeEdge;
	}

	void setNodeEdge(GraphEdge nodeEdge) {
		this.nodeEdge = nodeEdge;
	}

	/**
	 * The port candidates the constraints on the edge's end at the node give: one for each side
	 * it may leave by; <code>null</code> if the end is free.
	 */
	CandidateList candidatesFor(GraphEdge e) {
		// The end is chosen by comparing the source with the group's node, so for a self-loop at
		// the node the source end's constraints are used.
		Collection sides = state.getSegments(e, e.source() == node);
		if (sides == null) {
			return null;
		}
		ArrayList items = new ArrayList();
		for (Iterator i = sides.iterator(); i.hasNext();) {
			LayoutPoint p = (LayoutPoint) i.next();
			// Entries with side 255 leave the side free and give no candidate; if every entry is
			// like that, the result is null, as it is for a free end.
			if (p.side() != 255) {
				// Each candidate keeps the constraint's point as its offset, the group's node as
				// its anchor, and a property map built from the edge's source and target.
				items.add(new LabelCandidate(LabelCandidate.direction(p.side()), new Point2D(p.getX(), p.getY()),
						node, new PropertyMap(e.source(), e.target())));
			}
		}
		return items.isEmpty() ? null : new CandidateList(items);
	}
}
