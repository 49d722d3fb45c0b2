/*
 * Lays out each connected part of the chosen nodes as its own balloon tree. arrange gathers the
 * nodes, picks a root per component with chooseRoot, records BFS parents and calls layoutTree,
 * then keeps every edge between chosen nodes that is no parent link; doLayout hands those to the
 * non-tree edge routing afterwards. layoutTree makes two passes over the BFS order: bottom up it
 * finds the ring radius each node's children need and the radius of the circle holding its
 * subtree, top down it places children on those rings around their already placed parent. size,
 * slots and labelWidth supply the geometry both passes share.
 */
package app.layout.tree;

import app.algo.Trees;
import app.layout.GraphLayout;
import app.layout.LayoutAlgorithm;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Lays a tree out balloon style: the children of each node sit on a circle around it, spread over
 * a wedge that opens away from the node's parent (the root's wedge, and the others', as wide as
 * preferred). Each child's subtree takes the angle its enclosing circle needs, so subtrees do not
 * overlap unless overlaps are allowed, and each child is at least the minimal edge length (plus
 * an edge's label with integrated edge labeling) away from its parent; the compactness factor
 * (0.1 to 0.9) says how little room is left beyond that. With interleaved children (mode 1)
 * every second child sits on an outer circle, so that the others can move closer together. From
 * sketch keeps the children's order around their parent, and an only child's turn from the
 * direction of its parent; chain straightening puts an only child straight on from its parent. The tree is the BFS tree from the root the policy picks (0 a node
 * without incoming edges, 1 the centre, 2 the weighted centre, 3 the node marked under
 * {@link #SELECTED_ROOT_KEY}); with selection only, only the selected nodes are laid out. Node
 * labels count with their width as a line of text 7 units per character: centred on the node when
 * considered, beside it (leaves only for ray-like policy 1, all nodes for horizontal policy 2)
 * when integrated. The edges outside the tree are then routed by the non-tree edge routing.
 */
public class BalloonLayouter extends LayoutAlgorithm {

	/** Key of the data provider that marks (getBool) the root for root policy 3. */
	public static final Object SELECTED_ROOT_KEY = "app.layout.tree.BalloonLayouter.SELECTED_ROOT_KEY";

	private byte rootNodePolicy;
	/**
	 * Wedges are in degrees, converted with Math.toRadians where used.
	 */
	private int preferredChildWedge = 340;
	private int preferredRootWedge = 360;
	private int minimalEdgeLength = 40;
	/**
	 * The final ring radius is scaled by 1 + (1 - factor) / 2: 1.25 at 0.5, 1.05 at 0.9, 1.45 at
	 * 0.1.
	 */
	private double compactnessFactor = 0.5;
	private boolean allowOverlaps;
	private boolean fromSketchMode;
	private boolean integratedEdgeLabeling;
	private boolean chainStraighteningMode;
	private byte interleavedMode;
	private boolean integratedNodeLabeling;
	private boolean considerNodeLabels;
	private byte nodeLabelingPolicy = 1;
	private boolean selectionOnly;
	private NonTreeEdgeRouting nonTreeEdgeRouting;
	/**
	 * Filled by arrange and read by doLayout afterwards; cleared at the start of each arrange, so
	 * it holds only the last run's edges.
	 */
	private final ArrayList nonTreeEdges = new ArrayList();

	public void setRootNodePolicy(byte rootNodePolicy) {
		this.rootNodePolicy = rootNodePolicy;
	}

	public int getPreferredChildWedge() {
		return preferredChildWedge;
	}

	public void setPreferredChildWedge(int preferredChildWedge) {
		this.preferredChildWedge = preferredChildWedge;
	}

	public int getPreferredRootWedge() {
		return preferredRootWedge;
	}

	public void setPreferredRootWedge(int preferredRootWedge) {
		this.preferredRootWedge = preferredRootWedge;
	}

	public int getMinimalEdgeLength() {
		return minimalEdgeLength;
	}

	public void setMinimalEdgeLength(int minimalEdgeLength) {
		this.minimalEdgeLength = minimalEdgeLength;
	}

	public double getCompactnessFactor() {
		return compactnessFactor;
	}

	public void setCompactnessFactor(double compactnessFactor) {
		this.compactnessFactor = compactnessFactor;
	}

	public boolean isAllowOverlaps() {
		return allowOverlaps;
	}

	public void setAllowOverlaps(boolean allowOverlaps) {
		this.allowOverlaps = allowOverlaps;
	}

	public boolean isFromSketchMode() {
		return fromSketchMode;
	}

	public void setFromSketchMode(boolean fromSketchMode) {
		this.fromSketchMode = fromSketchMode;
	}

	public void setIntegratedEdgeLabeling(boolean integratedEdgeLabeling) {
		this.integratedEdgeLabeling = integratedEdgeLabeling;
	}

	public boolean isChainStraighteningMode() {
		return chainStraighteningMode;
	}

	public void setChainStraighteningMode(boolean chainStraighteningMode) {
		this.chainStraighteningMode = chainStraighteningMode;
	}

	public byte getInterleavedMode() {
		return interleavedMode;
	}

	public void setInterleavedMode(byte interleavedMode) {
		this.interleavedMode = interleavedMode;
	}

	public void setIntegratedNodeLabeling(boolean integratedNodeLabeling) {
		this.integratedNodeLabeling = integratedNodeLabeling;
	}

	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public void setNodeLabelingPolicy(byte nodeLabelingPolicy) {
		this.nodeLabelingPolicy = nodeLabelingPolicy;
	}

	public void setSelectionOnly(boolean selectionOnly) {
		this.selectionOnly = selectionOnly;
	}

	public void setNonTreeEdgeRouting(NonTreeEdgeRouting nonTreeEdgeRouting) {
		this.nonTreeEdgeRouting = nonTreeEdgeRouting;
	}

	public void doLayout(GraphLayout graph) {
		super.doLayout(graph);
		// Skipped when no routing is set or no edge fell outside the trees.
		if (nonTreeEdgeRouting != null && !nonTreeEdges.isEmpty()) {
			nonTreeEdgeRouting.route(graph, nonTreeEdges);
		}
	}

	protected void arrange(GraphLayout graph) {
		nonTreeEdges.clear();
		HashSet nodes = new HashSet();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			// Without selection only, every node takes part; the set also bounds the searches
			// below.
			if (!selectionOnly || graph.isSelected(c.next())) {
				nodes.add(c.next());
			}
		}
		HashMap parent = new HashMap();
		HashSet done = new HashSet();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			if (nodes.contains(c.next()) && !done.contains(c.next())) {
				// The key set of Trees.distances from this node is taken as its component, and the
				// root is chosen within it.
				GraphNode root = chooseRoot(graph,
						new ArrayList(Trees.distances(c.next(), null, nodes).keySet()), nodes);
				// A second search from the root fills parent and yields the order layoutTree
				// relies on: root first, every node after its parent.
				ArrayList order = new ArrayList(Trees.distances(root, parent, nodes).keySet());
				// Marks the whole component so none of its other nodes starts a new tree.
				done.addAll(order);
				layoutTree(graph, order, parent);
			}
		}
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// A parent link in either direction counts as a tree edge.
			if (nodes.contains(e.source()) && nodes.contains(e.target())
					&& parent.get(e.target()) != e.source() && parent.get(e.source()) != e.target()) {
				nonTreeEdges.add(e);
			}
		}
	}

	private GraphNode chooseRoot(GraphLayout graph, ArrayList component, HashSet nodes) {
		if (rootNodePolicy == 1 || rootNodePolicy == 2) {
			return Trees.findCenter(component, rootNodePolicy == 2, nodes);
		}
		LabelMapType marked = (LabelMapType) graph.getDataProvider(SELECTED_ROOT_KEY);
		for (int i = 0; i < component.size(); i++) {
			GraphNode n = (GraphNode) component.get(i);
			// Policy 3 takes the first marked node, any other policy the first node with no
			// incoming edge, where edges from nodes outside the set also count.
			if (rootNodePolicy == 3 ? marked != null && marked.getBool(n) : !n.incomingEdges().hasNext()) {
				return n;
			}
		}
		// With no match, such as a cycle under policy 0 or nothing marked, the component's first
		// node becomes root.
		return (GraphNode) component.get(0);
	}

	private static double labelWidth(String label) {
		// Example: "root" counts 28 units; a missing label counts 0.
		return label == null ? 0 : 7 * label.length();
	}

	/** The radius of the circle around the node's centre that holds the node and its label. */
	private double size(GraphLayout graph, GraphNode n, boolean leaf) {
		double w = graph.getWidth(n);
		double label = labelWidth(graph.getNodeLabel(n));
		// Half the box diagonal: a 30 by 40 node gives 25; a considered label wider than the node
		// widens the box.
		double s = Math.hypot(considerNodeLabels ? Math.max(w, label) : w, graph.getHeight(n)) / 2;
		// A label beside the node adds its full width: radius 25 with a 28 unit label gives 53.
		return integratedNodeLabeling && (leaf || nodeLabelingPolicy == 2) ? s + label : s;
	}

	/**
	 * The angles the children take at the given ring radius; with interleaving, every second
	 * child in the middle of the row shares its angle with its neighbours.
	 */
	private double[] slots(double[] radii, double r) {
		double[] a = new double[radii.length];
		for (int i = 0; i < a.length; i++) {
			// Angle that a child circle of radius radii[i] covers seen from distance r, capped at
			// π once the circle reaches the centre; radius 10 at r = 20 gives 2·asin(0.5) = 60°.
			a[i] = 2 * Math.asin(Math.min(1, radii[i] / r));
		}
		// Interleaving needs at least three children; the first and last always keep their full
		// angle.
		if (interleavedMode != 1 || a.length < 3) {
			return a;
		}
		double[] s = a.clone();
		for (int i = 1; i + 1 < a.length; i++) {
			// Each middle child gets half the largest of its own and its neighbours' angles: {60°,
			// 40°, 60°} becomes {60°, 30°, 60°}.
			s[i] = Math.max(a[i], Math.max(a[i - 1], a[i + 1])) / 2;
		}
		return s;
	}

	private static double sum(double[] values) {
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return sum;
	}

	private void layoutTree(GraphLayout graph, final ArrayList order, HashMap parent) {
		final GraphNode root = (GraphNode) order.get(0);
		HashMap children = new HashMap();
		for (int i = 1; i < order.size(); i++) {
			// Groups every non-root node under its parent; a node with no list is a leaf, which
			// both passes use.
			List kids = (List) children.get(parent.get(order.get(i)));
			if (kids == null) {
				kids = new ArrayList();
				children.put(parent.get(order.get(i)), kids);
			}
			kids.add(order.get(i));
		}
		// bottom up: ring radius and the radius of the circle holding each subtree
		HashMap ring = new HashMap();
		HashMap outer = new HashMap();
		HashMap turn = new HashMap();
		// Reverse BFS order, so every child's outer radius is known before its parent's.
		for (int i = order.size() - 1; i >= 0; i--) {
			final GraphNode v = (GraphNode) order.get(i);
			List kids = (List) children.get(v);
			double s = size(graph, v, kids == null);
			if (kids == null) {
				outer.put(v, Double.valueOf(s));
				continue;
			}
			// Children are sorted by their current angle around v, measured from the direction of
			// v seen from its parent (0 for the root) and reduced to [-π, π], so the sketch's
			// order is kept.
			if (fromSketchMode) {
				final GraphNode p = (GraphNode) parent.get(v);
				final double dir = p == null ? 0 : angle(graph, p, v);
				Collections.sort(kids, (a, b) -> Double.compare(
						Math.IEEEremainder(angle(graph, v, (GraphNode) a) - dir, 2 * Math.PI),
						Math.IEEEremainder(angle(graph, v, (GraphNode) b) - dir, 2 * Math.PI)));
				// An only child's current turn is stored for the top-down pass to reproduce.
				if (kids.size() == 1) {
					turn.put(v, Double.valueOf(Math.IEEEremainder(
							angle(graph, v, (GraphNode) kids.get(0)) - dir, 2 * Math.PI)));
				}
			}
			double[] radii = new double[kids.size()];
			double r = 0;
			double largest = 0;
			for (int k = 0; k < radii.length; k++) {
				GraphNode c = (GraphNode) kids.get(k);
				radii[k] = ((Double) outer.get(c)).doubleValue();
				largest = Math.max(largest, radii[k]);
				double label = integratedEdgeLabeling ? labelWidth(graph.getEdgeLabel(edge(v, c))) : 0;
				// The ring must hold the minimal edge length, the child's whole subtree circle
				// beside v, and the child itself plus its edge label; s = 25 with one child of
				// outer radius 25 and length 40 gives r = 50.
				r = Math.max(r, Math.max(minimalEdgeLength, Math.max(s + radii[k],
						s + size(graph, c, children.get(c) == null) + label)));
			}
			double wedge = Math.toRadians(v == root ? preferredRootWedge : preferredChildWedge);
			// Grows the ring by 5% until the angles fit the wedge; they shrink as r grows, so this
			// ends for any positive wedge.
			while (!allowOverlaps && sum(slots(radii, r)) > wedge) {
				r *= 1.05;
			}
			// Continuing the example: 60° fits 340°, and at compactness 0.5 r becomes 62.5.
			r *= 1 + (1 - compactnessFactor) / 2;
			double extent = s;
			for (int k = 0; k < radii.length; k++) {
				// Subtree radius is the farthest child circle, odd children counted on their
				// pushed-out ring when interleaving; here 62.5 + 25 = 87.5.
				extent = Math.max(extent, r + (k % 2 == 1 && interleavedMode == 1 && radii.length > 2
						? 2 * largest : 0) + radii[k]);
			}
			// Ring radius and largest child circle, the latter being the base for the interleaving
			// push-out.
			ring.put(v, new double[] { r, largest });
			outer.put(v, Double.valueOf(extent));
		}
		// top down: children around their parent, centred on the direction away from it
		HashMap direction = new HashMap();
		// The root's children open around angle 0, the positive x direction; the root keeps its
		// current position.
		direction.put(root, Double.valueOf(0));
		for (int i = 0; i < order.size(); i++) {
			GraphNode v = (GraphNode) order.get(i);
			List kids = (List) children.get(v);
			if (kids == null) {
				continue;
			}
			double[] rl = (double[]) ring.get(v);
			double[] radii = new double[kids.size()];
			for (int k = 0; k < radii.length; k++) {
				radii[k] = ((Double) outer.get(kids.get(k))).doubleValue();
			}
			double[] slots = slots(radii, rl[0]);
			// the children spread over the whole wedge
			double spread = Math.toRadians(v == order.get(0) ? preferredRootWedge : preferredChildWedge) / sum(slots);
			for (int k = 0; k < slots.length; k++) {
				// Slots only stretch to fill the wedge, never shrink: 170° of slots in a 340°
				// wedge are doubled, while slots overflowing with overlaps allowed stay as they
				// are.
				slots[k] *= Math.max(1, spread);
			}
			double theta = ((Double) direction.get(v)).doubleValue();
			// Starting here centres the row of slots on theta.
			double a = theta - sum(slots) / 2;
			for (int k = 0; k < radii.length; k++) {
				GraphNode c = (GraphNode) kids.get(k);
				// An only child goes straight on with chain straightening, otherwise keeps its
				// sketched turn; all others sit mid-slot.
				double angle = chainStraighteningMode && radii.length == 1 ? theta
						: turn.containsKey(v) ? theta + ((Double) turn.get(v)).doubleValue() : a + slots[k] / 2;
				double r = rl[0] + (k % 2 == 1 && interleavedMode == 1 && radii.length > 2 ? 2 * rl[1] : 0);
				// Positions are relative to v's centre, already final because v comes earlier in
				// the order.
				graph.setCenter(c, graph.getCenterX(v) + r * Math.cos(angle),
						graph.getCenterY(v) + r * Math.sin(angle));
				// This child's own children will open around this angle, away from v.
				direction.put(c, Double.valueOf(angle));
				a += slots[k];
			}
		}
	}

	private static double angle(GraphLayout graph, GraphNode from, GraphNode to) {
		// Radians in the range of Math.atan2, from the centre of from towards the centre of to.
		return Math.atan2(graph.getCenterY(to) - graph.getCenterY(from),
				graph.getCenterX(to) - graph.getCenterX(from));
	}

	private static GraphEdge edge(GraphNode a, GraphNode b) {
		// First edge joining a and b in either direction, or null when none does.
		for (EdgeIterator it = a.edges(); it.hasNext(); it.advance()) {
			if (it.next().opposite(a) == b) {
				return it.next();
			}
		}
		return null;
	}
}
