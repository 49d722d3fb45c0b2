package app.layout;

import app.geom.Point2D;
import app.geom.Polyline;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;
import app.reflect.PointList;
import app.reflect.GraphEdge;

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
	 * The label placements of the edge.
	 */
	LabelPlacement[] getPlacements(GraphEdge e);

	void addPlacement(GraphEdge e, LabelPlacement placement);

	/**
	 * The edge a label placement belongs to, <code>null</code> if none.
	 */
	GraphEdge getEdge(LabelPlacement placement);

	/**
	 * The points of the edge's path: its source centre, its bends and its target centre.
	 */
	default PointList getPointsOf(GraphEdge e) {
		PointList points = new PointList();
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
		bends.addAll(points.subList(1, Math.max(1, points.size() - 1)));
	}

	default Polyline getPolyline(GraphEdge e) {
		return new Polyline(getPointsOf(e));
	}

	default RectSize getNodeSize(GraphNode n) {
		return new RectSize(getWidth(n), getHeight(n));
	}

	/**
	 * Where the edge leaves its source, relative to the source centre; edges end at node centres.
	 */
	default Point2D getSourcePoint(GraphEdge e) {
		return new Point2D(0, 0);
	}

	/**
	 * Where the edge enters its target, relative to the target centre.
	 */
	default Point2D getTargetPoint(GraphEdge e) {
		return new Point2D(0, 0);
	}
}
