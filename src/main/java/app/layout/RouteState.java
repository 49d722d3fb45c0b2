package app.layout;

import app.geom.Point2D;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.Collection;
import java.util.HashMap;

/**
 * The state of the edges in one run of the edge router: which are routed, the style and bus of
 * each, the original edge of each piece of a split edge, and the constraints on each end.
 */
class RouteState {

	private final GraphLayout layout;
	private final LabelMapType buses;
	private final HashMap routed = new HashMap();
	private final HashMap styles = new HashMap();
	private final HashMap owners = new HashMap();
	private final HashMap[] ends = { new HashMap(), new HashMap() };
	private final HashMap[] endPoints = { new HashMap(), new HashMap() };

	RouteState(GraphLayout layout, LabelMapType buses) {
		this.layout = layout;
		this.buses = buses;
	}

	/**
	 * The bus of the edge (or of the edge it is a piece of); the edge itself if it is in none.
	 */
	Object getGroup(GraphEdge e) {
		Object owner = owners.get(e);
		Object bus = buses == null ? null : buses.get(owner != null ? owner : e);
		return bus != null ? bus : e;
	}

	boolean isRouted(GraphEdge e) {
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
	GraphNode getNode(Point2D p) {
		return layout.createNode(p.x, p.y, 0, 0, null);
	}

	/**
	 * A new helper edge between the nodes.
	 */
	GraphEdge getEdge(GraphNode from, GraphNode to) {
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
	LayoutPoint getOtherSegments(GraphEdge e, boolean source) {
		return (LayoutPoint) endPoints[source ? 0 : 1].get(e);
	}

	void setSegments(GraphEdge e, LayoutPoint point, boolean source) {
		endPoints[source ? 0 : 1].put(e, point);
	}
}
