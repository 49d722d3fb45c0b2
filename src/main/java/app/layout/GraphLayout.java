package app.layout;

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
}
