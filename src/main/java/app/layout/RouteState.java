/*
 * Keeps every per-edge fact of one routing run in maps keyed by edge. Each paired map holds
 * source-end values at index 0 and target-end values at index 1. Pieces of split edges are linked
 * to their originals, so bus lookups follow the original. setRoute moves edges between LabelGroups
 * and keeps the previous distinct group as the other group. Helpers such as RouteEntry,
 * RoutePositions and EdgeLabelSet read and write through this one object.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * The state of the edges in one run of the edge router: which are routed, the style and bus of
 * each, the original edge of each piece of a split edge, the constraints on each end, and the
 * groups of edges bundled at a node ({@link LabelGroup}) with the group key of each end.
 */
class RouteState {

	private final GraphLayout layout;
	/**
	 * May be null, in which case every edge is its own group.
	 */
	private final LabelMapType buses;
	private final HashMap routed = new HashMap();
	private final HashMap styles = new HashMap();
	private final HashMap owners = new HashMap();
	private final HashMap[] ends = { new HashMap(), new HashMap() };
	private final HashMap[] endPoints = { new HashMap(), new HashMap() };
	private final HashMap[] labelKeys = { new HashMap(), new HashMap() };
	private final HashMap[] pointKeys = { new HashMap(), new HashMap() };
	private final HashMap routes = new HashMap();
	private final HashMap otherRoutes = new HashMap();
	private final HashMap direct = new HashMap();
	private final ArrayList groups = new ArrayList();

	RouteState(GraphLayout layout, LabelMapType buses) {
		this.layout = layout;
		this.buses = buses;
	}

	/**
	 * The bus of the edge (or of the edge it is a piece of); the edge itself if it is in none.
	 */
	Object getGroup(GraphEdge e) {
		Object owner = owners.get(e);
		// A piece whose original lies in bus B returns B, while an edge with no owner and no bus
		// returns itself.
		Object bus = buses == null ? null : buses.get(owner != null ? owner : e);
		return bus != null ? bus : e;
	}

	boolean isRouted(GraphEdge e) {
		// An edge that was never set, or was set false, reads as not routed.
		return routed.get(e) == Boolean.TRUE;
	}

	void setRouted(GraphEdge e, boolean b) {
		routed.put(e, Boolean.valueOf(b));
	}

	SegmentStyle styleOf(GraphEdge e) {
		return (SegmentStyle) styles.get(e);
	}

	void setStyle(GraphEdge e, SegmentStyle style) {
		styles.put(e, style);
	}

	/**
	 * A new helper node of size 0 at the point.
	 */
	GraphNode createNode(Point2D p) {
		// Zero width and height make the helper node a mere point at p.
		return layout.createNode(p.x, p.y, 0, 0, null);
	}

	/**
	 * A new helper edge between the nodes.
	 */
	GraphEdge createEdge(GraphNode from, GraphNode to) {
		return layout.createEdge(from, to);
	}

	void setOwner(GraphEdge piece, GraphEdge original) {
		owners.put(piece, original);
	}

	/**
	 * The sides the end may use, a collection of {@link LayoutPoint}s; <code>null</code> if free.
	 */
	Collection getSegments(GraphEdge e, boolean source) {
		return (Collection) ends[source ? 0 : 1].get(e);
	}

	void setSegments(GraphEdge e, Collection sides, boolean source) {
		ends[source ? 0 : 1].put(e, sides);
	}

	/**
	 * The one point the end is fixed at; <code>null</code> if none.
	 */
	LayoutPoint getPinnedPoint(GraphEdge e, boolean source) {
		return (LayoutPoint) endPoints[source ? 0 : 1].get(e);
	}

	void setPinnedPoint(GraphEdge e, LayoutPoint point, boolean source) {
		endPoints[source ? 0 : 1].put(e, point);
	}

	/**
	 * The group key of the end unless it was set: the edge's bus at its source, the bus with the
	 * end at its target, so that the edges of a bus that leave a node form one group there and
	 * those that enter it another; <code>null</code> for none.
	 */
	Object labelKey(GraphEdge e, boolean source) {
		HashMap keys = labelKeys[source ? 0 : 1];
		// Uses containsKey rather than get, so a key set explicitly to null overrides the computed
		// default.
		if (keys.containsKey(e)) {
			return keys.get(e);
		}
		Object bus = getGroup(e);
		// For an edge in bus B, the source end gives B and the target end gives the list [B,
		// false]. List equality makes all target ends of B share one key, distinct from the source
		// key.
		return bus == e ? null : source ? bus : Arrays.asList(new Object[] { bus, Boolean.FALSE });
	}

	void setLabelKey(GraphEdge e, Object key, boolean source) {
		labelKeys[source ? 0 : 1].put(e, key);
	}

	/**
	 * The key under which the end shares one slot of its node with the other ends of that key;
	 * <code>null</code> for none.
	 */
	Object pointKey(GraphEdge e, boolean source) {
		return pointKeys[source ? 0 : 1].get(e);
	}

	void setPointKey(GraphEdge e, Object key, boolean source) {
		pointKeys[source ? 0 : 1].put(e, key);
	}

	void register(LabelGroup group) {
		groups.add(group);
	}

	Collection getRoutes() {
		// Returns the live list, so later registrations show through.
		return groups;
	}

	/**
	 * Whether any group is registered.
	 */
	boolean isActive() {
		return !groups.isEmpty();
	}

	/**
	 * The group the edge was put in last; <code>null</code> if none.
	 */
	LabelGroup routeOf(GraphEdge e) {
		return (LabelGroup) routes.get(e);
	}

	/**
	 * Puts the edge in the group; a group it was in before (at its other end) becomes its other
	 * group.
	 */
	void setRoute(GraphEdge e, LabelGroup group) {
		Object before = routes.put(e, group);
		// Putting an edge in the same group again leaves its other group untouched.
		if (before != null && before != group) {
			otherRoutes.put(e, before);
		}
	}

	LabelGroup getOtherGroup(GraphEdge e) {
		return (LabelGroup) otherRoutes.get(e);
	}

	/**
	 * Takes the edge out of its group.
	 */
	void unplace(GraphEdge e) {
		// Only the current group is dropped; the other group stays recorded.
		routes.remove(e);
	}

	/**
	 * Whether the connecting edge of a group is routed (rather than kept on the path it was
	 * given).
	 */
	boolean isDirect(GraphEdge e) {
		return direct.get(e) == Boolean.TRUE;
	}

	void setDirect(GraphEdge e, boolean b) {
		direct.put(e, Boolean.valueOf(b));
	}

	EdgeLabelSet labelOf(GraphEdge e) {
		// Creates a new view on each call, bound to this state.
		return new EdgeLabelSet(this, e);
	}
}
