package app.layout;

import app.geom.LayoutRectangle;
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

	boolean isSelected(Object element);

	PointList getBends(GraphEdge e);

	Object getDataProvider(Object key);
}
