/*
 * Picks one side of a node for a point key's edges, using the mean position of the nodes at their
 * other ends, then checks that side against the constraints of the routed edges.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.Collection;
import java.util.Iterator;

/**
 * Finds one slot on a node for the edges that meet it under a point key: the side of the node
 * facing the mean of their other ends.
 */
class NodeSlots {

	private final LabelMapType groups;

	NodeSlots(EdgeOptions options, LabelMapType groups) {
		this.groups = groups;
	}

	/**
	 * The common slot (a side, no point) if the key's edges share one and every routed edge may
	 * use that side at this node; <code>null</code> otherwise.
	 */
	LayoutPoint position(EdgeIteratorImpl edges, GraphNode node, GraphLayout layout, RouteState state,
			Object key) {
		// Without a provider every key may get a slot; with one, a key the provider maps to false
		// gets none.
		if (groups != null && !groups.getBool(key)) {
			return null;
		}
		double x = 0, y = 0;
		for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
			Point2D p = layout.getNodeCenter(it.next().opposite(node));
			// Each term is divided by the count as it is added, which gives the mean; an empty
			// edge list leaves x and y at 0.
			x += p.x / edges.size();
			y += p.y / edges.size();
		}
		double dx = x - layout.getCenterX(node);
		double dy = y - layout.getCenterY(node);
		// The larger offset picks the axis, and ties go to the vertical one: a mean of (100, 20)
		// against a node centred at (0, 0) gives dx 100 and dy 20, so side 4; offsets of 30 and 30
		// give side 2.
		int side = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 4 : 8) : (dy > 0 ? 2 : 1);
		for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			Collection sides = state.getSegments(e, e.source() == node);
			// Unrouted edges keep their paths and free ends have no constraints, so neither can
			// veto the side.
			if (!state.isRouted(e) || sides == null) {
				continue;
			}
			boolean allowed = false;
			for (Iterator i = sides.iterator(); i.hasNext();) {
				int s = ((LayoutPoint) i.next()).side();
				// One entry with the chosen side or 255 is enough for an edge; an edge with no
				// such entry takes the slot away from the whole key.
				allowed |= s == side || s == 255;
			}
			if (!allowed) {
				return null;
			}
		}
		return LayoutPoint.create(0, 0, side, 0);
	}
}
