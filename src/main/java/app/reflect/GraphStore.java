package app.reflect;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The graph structure: nodes and edges in their order, the geometry and labels of each, and the
 * data providers registered by key.
 */
public class GraphStore {

	public static boolean DEBUG_ENABLED;

	private final ArrayList nodes = new ArrayList();
	private final ArrayList edges = new ArrayList();
	private final HashMap dataProviders = new HashMap();

	public GraphNode createNode() {
		GraphNode n = new GraphNode(this);
		n.index = nodes.size();
		nodes.add(n);
		return n;
	}

	public GraphNode createNode(double x, double y, double width, double height, String label) {
		GraphNode n = createNode();
		setCenter(n, x, y);
		setSize(n, width, height);
		n.label = label;
		return n;
	}

	public GraphEdge createEdge(GraphNode source, GraphNode target) {
		GraphEdge e = new GraphEdge(this, source, target);
		e.index = edges.size();
		edges.add(e);
		source.outEdges.add(e);
		target.inEdges.add(e);
		return e;
	}

	public void removeEdge(GraphEdge e) {
		if (edges.remove(e)) {
			e.source.outEdges.remove(e);
			e.target.inEdges.remove(e);
			reindex(edges);
		}
	}

	public void removeNode(GraphNode n) {
		EdgeIteratorImpl incident = new EdgeIteratorImpl(n.outEdges);
		for (int i = 0; i < n.inEdges.size(); i++) {
			incident.add((GraphEdge) n.inEdges.get(i));
		}
		for (; incident.hasNext(); incident.advance()) {
			removeEdge(incident.next());
		}
		if (nodes.remove(n)) {
			reindex(nodes);
		}
	}

	/**
	 * Puts an edge taken out by {@link #removeEdge} back at its former place in the edge order,
	 * with its bends and label.
	 */
	public void reinsertEdge(GraphEdge e) {
		if (e.graph == this && !edges.contains(e)) {
			edges.add(Math.min(e.index, edges.size()), e);
			e.source.outEdges.add(e);
			e.target.inEdges.add(e);
			reindex(edges);
		}
	}

	private static void reindex(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof GraphNode) {
				((GraphNode) o).index = i;
			} else {
				((GraphEdge) o).index = i;
			}
		}
	}

	/**
	 * Removes every node and edge.
	 */
	public void clear() {
		nodes.clear();
		edges.clear();
	}

	public int nodeCount() {
		return nodes.size();
	}

	public int edgeCount() {
		return edges.size();
	}

	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	public boolean containsNode(GraphNode n) {
		return n != null && n.graph == this && nodes.contains(n);
	}

	public boolean containsEdge(GraphEdge e) {
		return e != null && e.graph == this && edges.contains(e);
	}

	/**
	 * A cursor over the nodes in their order.
	 */
	public ElementCursor getNodes() {
		return new NodeList(nodes);
	}

	/**
	 * A cursor over the edges in their order.
	 */
	public EdgeIterator getEdges() {
		return new EdgeIteratorImpl(edges);
	}

	public GraphNode getNode(int index) {
		return (GraphNode) nodes.get(index);
	}

	public GraphEdge getEdge(int index) {
		return (GraphEdge) edges.get(index);
	}

	public double getCenterX(GraphNode n) {
		return n.x;
	}

	public double getCenterY(GraphNode n) {
		return n.y;
	}

	public void setCenter(GraphNode n, double x, double y) {
		n.x = x;
		n.y = y;
	}

	public double getWidth(GraphNode n) {
		return n.width;
	}

	public double getHeight(GraphNode n) {
		return n.height;
	}

	public void setSize(GraphNode n, double width, double height) {
		n.width = width;
		n.height = height;
	}

	public String getNodeLabel(GraphNode n) {
		return n.label;
	}

	public void setNodeLabel(GraphNode n, String label) {
		n.label = label;
	}

	/**
	 * The node's info: the pair of the node and its label.
	 */
	public Map.Entry getNodeInfo(GraphNode n) {
		return new AbstractMap.SimpleImmutableEntry(n, n.label);
	}

	/**
	 * The user object attached to the node, <code>null</code> if there is none.
	 */
	public Object getNodeAttribute(GraphNode n) {
		return n.attribute;
	}

	public void setNodeAttribute(GraphNode n, Object attribute) {
		n.attribute = attribute;
	}

	public String getEdgeLabel(GraphEdge e) {
		return e.label;
	}

	public void setEdgeLabel(GraphEdge e, String label) {
		e.label = label;
	}

	/**
	 * The bend points of the edge, from source to target. The list is live.
	 */
	public PointList getBends(GraphEdge e) {
		return e.bends;
	}

	public void addDataProvider(Object key, Object provider) {
		dataProviders.put(key, provider);
	}

	public Object getDataProvider(Object key) {
		return dataProviders.get(key);
	}

	public void removeDataProvider(Object key) {
		dataProviders.remove(key);
	}

	/**
	 * A new, empty map of values for this graph's nodes; hand it to {@link #disposeNodeMap} when
	 * it is no longer used.
	 */
	public ElementMap createNodeMap() {
		return new ElementMapImpl();
	}

	/**
	 * Releases a map made by {@link #createNodeMap}: it drops every value it holds.
	 */
	public void disposeNodeMap(ElementMap map) {
		((ElementMapImpl) map).clear();
	}
}
