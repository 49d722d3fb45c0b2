/*
 * Defines the graph view that layouters read and write: node geometry, edge bends, selection,
 * creation and removal of elements, and keyed data providers. The default methods build on these
 * primitives to give node boxes and arrays, edge paths from centre through bends to centre, and
 * the offsets where an edge end crosses its node's border. Label placements live in one map of
 * edges to lists, stored as the provider under LayoutOption.PLACEMENTS and created on first add.
 * getPlacements, addPlacement and getEdge all share that map.
 */
package app.layout;

import app.geom.LayoutRectangle;
import app.geom.Point2D;
import app.geom.Polyline;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphNode;
import app.reflect.PointList;
import app.reflect.GraphEdge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The graph as layouters see it: its nodes and edges, the centre and size of each node, the bends
 * of each edge, and the data providers registered by key.
 */
public interface GraphLayout {

	int nodeCount();

	int edgeCount();

	ElementCursor getNodes();

	EdgeIterator getEdges();

	double getCenterX(GraphNode n);

	double getCenterY(GraphNode n);

	void setCenter(GraphNode n, double x, double y);

	double getWidth(GraphNode n);

	double getHeight(GraphNode n);

	/**
	 * The node's box: its upper left corner and its size.
	 */
	default LayoutRectangle getBounds(GraphNode n) {
		// Centre minus half the size gives the corner; for example, a node at (50, 30) of size
		// 40x20 yields the box (30, 20, 40, 20).
		return new LayoutRectangle(getCenterX(n) - getWidth(n) / 2, getCenterY(n) - getHeight(n) / 2,
				getWidth(n), getHeight(n));
	}

	void setSize(GraphNode n, double width, double height);

	String getNodeLabel(GraphNode n);

	String getEdgeLabel(GraphEdge e);

	boolean isSelected(Object element);

	PointList getBends(GraphEdge e);

	Object getDataProvider(Object key);

	void addDataProvider(Object key, Object provider);

	void removeDataProvider(Object key);

	GraphNode createNode(double x, double y, double width, double height, String label);

	GraphEdge createEdge(GraphNode source, GraphNode target);

	void removeEdge(GraphEdge e);

	/**
	 * Puts back an edge taken out by {@link #removeEdge}.
	 */
	void reinsertEdge(GraphEdge e);

	void removeNode(GraphNode n);

	/**
	 * Makes the edge run from the given source to the given target, keeping its bends.
	 */
	void setAnchor(GraphEdge e, GraphNode source, GraphNode target);

	ElementMap createNodeMap();

	void disposeNodeMap(ElementMap map);

	default GraphNode[] getNodeArray() {
		GraphNode[] nodes = new GraphNode[nodeCount()];
		int i = 0;
		// Fills the array in cursor order and relies on the cursor yielding exactly nodeCount
		// nodes.
		for (ElementCursor c = getNodes(); c.hasNext(); c.advance()) {
			nodes[i++] = c.next();
		}
		return nodes;
	}

	default Point2D getNodeCenter(GraphNode n) {
		return new Point2D(getCenterX(n), getCenterY(n));
	}

	/**
	 * The label placements of the edge, kept in a map of edges to lists under
	 * {@link LayoutOption#PLACEMENTS}.
	 */
	default LabelPlacement[] getPlacements(GraphEdge e) {
		Map placements = (Map) getDataProvider(LayoutOption.PLACEMENTS);
		List list = placements == null ? null : (List) placements.get(e);
		// Returns a new array, so changing it leaves the stored list alone; an edge with no entry,
		// or a graph without the map, gives an empty array.
		return list == null ? new LabelPlacement[0] : (LabelPlacement[]) list.toArray(new LabelPlacement[0]);
	}

	default void addPlacement(GraphEdge e, LabelPlacement placement) {
		Map placements = (Map) getDataProvider(LayoutOption.PLACEMENTS);
		// The map is created and registered lazily, and each edge's list on its first placement,
		// so callers never have to set anything up first.
		if (placements == null) {
			placements = new HashMap();
			addDataProvider(LayoutOption.PLACEMENTS, placements);
		}
		if (!placements.containsKey(e)) {
			placements.put(e, new ArrayList());
		}
		((List) placements.get(e)).add(placement);
	}

	/**
	 * The edge a label placement belongs to, <code>null</code> if none.
	 */
	default GraphEdge getEdge(LabelPlacement placement) {
		Map placements = (Map) getDataProvider(LayoutOption.PLACEMENTS);
		if (placements != null) {
			// A linear scan over all edges' lists; when a placement sits in several lists,
			// whichever entry the map yields first is returned.
			for (Iterator i = placements.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				if (((List) entry.getValue()).contains(placement)) {
					return (GraphEdge) entry.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * The points of the edge's path: its source centre, its bends and its target centre.
	 */
	default PointList getPointsOf(GraphEdge e) {
		PointList points = new PointList();
		// The path starts and ends at node centres, not at the points where the edge meets the
		// node borders.
		points.add(getCenterX(e.source()), getCenterY(e.source()));
		points.addAll(getBends(e));
		points.add(getCenterX(e.target()), getCenterY(e.target()));
		return points;
	}

	/**
	 * Makes the edge's path run through the given points, from its source centre to its target
	 * centre: the inner points become its bends.
	 */
	default void setPoints(GraphEdge e, PointList points) {
		PointList bends = getBends(e);
		bends.clear();
		// Keeps every point but the first and last, for example 4 points give subList(1, 3), which
		// is two bends. With 1 or 2 points, max(1, size - 1) turns the range into subList(1, 1),
		// which is empty, so the edge becomes straight; the list must hold at least one point.
		bends.addAll(points.subList(1, Math.max(1, points.size() - 1)));
	}

	default Polyline getPolyline(GraphEdge e) {
		return new Polyline(getPointsOf(e));
	}

	default RectSize getNodeSize(GraphNode n) {
		return new RectSize(getWidth(n), getHeight(n));
	}

	/**
	 * Where the edge meets its source node: the point at which its first segment, from the
	 * source's centre to the first bend (or to the target's centre), crosses the source's border,
	 * as an offset from the source's centre; {@link Point2D#EMPTY} if that segment does not leave
	 * the node.
	 */
	default Point2D sourcePortOffset(GraphEdge e) {
		PointList bends = getBends(e);
		// The first segment heads for the first bend, or for the target's centre when the edge has
		// no bends.
		return portOffset(e.source(), bends.isEmpty()
				? new Point2D(getCenterX(e.target()), getCenterY(e.target())) : bends.getPoint(0));
	}

	/**
	 * Where the edge meets its target node, as {@link #sourcePortOffset} for the last segment.
	 */
	default Point2D targetPortOffset(GraphEdge e) {
		PointList bends = getBends(e);
		return portOffset(e.target(), bends.isEmpty()
				? new Point2D(getCenterX(e.source()), getCenterY(e.source()))
				: bends.getPoint(bends.size() - 1));
	}

	private Point2D portOffset(GraphNode n, Point2D p) {
		double dx = p.x - getCenterX(n);
		double dy = p.y - getCenterY(n);
		// Each term divides the offset on one axis by the half-size on that axis, and the larger
		// term scales the offset onto the border. For a 40x20 node and a point at offset (40, 5):
		// 40/20 = 2 and 5/10 = 0.5, so t = 2 and the result is (20, 2.5) on the right side. A t of
		// 1 or less means the point lies inside the box or on its border.
		double t = Math.max(Math.abs(dx) / (getWidth(n) / 2), Math.abs(dy) / (getHeight(n) / 2));
		return t <= 1 ? Point2D.EMPTY : new Point2D(dx / t, dy / t);
	}
}
