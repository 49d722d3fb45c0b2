/*
 * Keeps an edge's ends, its position in the store's edge list, its bends and its label. The fields
 * are package-private and are changed by GraphStore, which also keeps the edge in its ends' edge
 * lists.
 */
package app.reflect;

/**
 * A directed edge of a {@link GraphStore} with its bend points and label.
 */
public class GraphEdge {

	final GraphStore graph;
	/**
	 * Kept equal to the edge's place in the edge list by GraphStore.reindex.
	 */
	int index;
	GraphNode source;
	GraphNode target;
	final PointList bends = new PointList();
	String label;

	GraphEdge(GraphStore graph, GraphNode source, GraphNode target) {
		this.graph = graph;
		this.source = source;
		this.target = target;
	}

	public GraphNode source() {
		return source;
	}

	public GraphNode target() {
		return target;
	}

	public boolean isLoop() {
		return source == target;
	}

	/**
	 * Returns the end of this edge that is not the given node.
	 */
	public GraphNode opposite(GraphNode node) {
		// For a node that is neither end this returns the source; for a loop it returns that same
		// node.
		return node == source ? target : source;
	}

	/**
	 * The next outgoing edge of this edge's source, <code>null</code> after the last.
	 */
	public GraphEdge nextOutEdge() {
		// Looks the edge up in its source's list on each call, so walking all out-edges this way
		// takes quadratic time.
		int i = source.outEdges.indexOf(this) + 1;
		return i < source.outEdges.size() ? (GraphEdge) source.outEdges.get(i) : null;
	}

	public int index() {
		return index;
	}

	public String toString() {
		return source + "->" + target;
	}
}
