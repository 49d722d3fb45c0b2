package app.layout;

import app.geom.LayoutRectangle;
import app.geom.Point2D;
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

	/**
	 * The node's box: its upper left corner and its size.
	 */
	default LayoutRectangle getBounds(GraphNode n) {
		return new LayoutRectangle(getCenterX(n) - getWidth(n) / 2, getCenterY(n) - getHeight(n) / 2,
				getWidth(n), getHeight(n));
	}

	void setSize(GraphNode n, double width, double height);

	String getNodeLabel(GraphNode n);

	String getEdgeLabel(GraphEdge e);

	boolean isSelected(Object element);

	PointList getBends(GraphEdge e);

	Object getDataProvider(Object key);

	/**
	 * Where the edge meets its source node: the point at which its first segment, from the
	 * source's centre to the first bend (or to the target's centre), crosses the source's border,
	 * as an offset from the source's centre; {@link Point2D#EMPTY} if that segment does not leave
	 * the node.
	 */
	default Point2D sourceKey(GraphEdge e) {
		PointList bends = getBends(e);
		return portOffset(e.source(), bends.isEmpty()
				? new Point2D(getCenterX(e.target()), getCenterY(e.target())) : bends.getPoint(0));
	}

	/**
	 * Where the edge meets its target node, as {@link #sourceKey} for the last segment.
	 */
	default Point2D targetKey(GraphEdge e) {
		PointList bends = getBends(e);
		return portOffset(e.target(), bends.isEmpty()
				? new Point2D(getCenterX(e.source()), getCenterY(e.source()))
				: bends.getPoint(bends.size() - 1));
	}

	private Point2D portOffset(GraphNode n, Point2D p) {
		double dx = p.x - getCenterX(n);
		double dy = p.y - getCenterY(n);
		double t = Math.max(Math.abs(dx) / (getWidth(n) / 2), Math.abs(dy) / (getHeight(n) / 2));
		return t <= 1 ? Point2D.EMPTY : new Point2D(dx / t, dy / t);
	}
}
