/*
 * Keeps a node's place, geometry, label, attribute and its edge lists, all maintained by
 * GraphStore. The cursors it hands out copy the lists, so changing the graph while walking one
 * does not disturb the walk.
 */
package app.reflect;

import java.util.ArrayList;

/**
 * A node of a {@link GraphStore}: its place in the node order, its edges, its centre, size and
 * label.
 */
public class GraphNode {

	final GraphStore graph;
	int index;
	final ArrayList outEdges = new ArrayList();
	final ArrayList inEdges = new ArrayList();
	double x;
	double y;
	/**
	 * The size of a node made by createNode() without a size.
	 */
	double width = 30;
	double height = 30;
	String label;
	Object attribute;

	GraphNode(GraphStore graph) {
		this.graph = graph;
	}

	public GraphStore getGraph() {
		return graph;
	}

	/**
	 * The position of this node in the node order of its graph.
	 */
	public int index() {
		return index;
	}

	public EdgeIterator outgoingEdges() {
		return new EdgeIteratorImpl(outEdges);
	}

	public EdgeIterator incomingEdges() {
		return new EdgeIteratorImpl(inEdges);
	}

	/**
	 * All edges at this node, outgoing first; a self-loop is listed once.
	 */
	public EdgeIterator edges() {
		EdgeIteratorImpl all = new EdgeIteratorImpl(outEdges);
		for (int i = 0; i < inEdges.size(); i++) {
			GraphEdge e = (GraphEdge) inEdges.get(i);
			// A loop sits in both lists; it is skipped here so it is listed once.
			if (!e.isLoop()) {
				all.add(e);
			}
		}
		return all;
	}

	/**
	 * The first outgoing edge, <code>null</code> if there is none; {@link GraphEdge#nextOutEdge}
	 * gives the next.
	 */
	public GraphEdge firstOutEdge() {
		return outEdges.isEmpty() ? null : (GraphEdge) outEdges.get(0);
	}

	public int degree() {
		// A loop is counted twice, once in each list.
		return outEdges.size() + inEdges.size();
	}

	public int outDegree() {
		return outEdges.size();
	}

	public String toString() {
		return "n" + index;
	}
}
