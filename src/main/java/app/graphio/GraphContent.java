/*
 * Collects the nodes and edges a reader builds from a file in a separate GraphStore, checks their
 * ids as they are added, and then copies everything into the real graph in one pass with replace.
 */
package app.graphio;

import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphStore;

import java.io.IOException;
import java.util.HashMap;

/**
 * A graph read from a file, kept apart until the whole file is read, so that a bad file leaves
 * the graph it was read for unchanged. Nodes are found by the ids the file gives them.
 */
class GraphContent extends GraphStore {

	/**
	 * Maps each file id to its node; ids are compared with equals and hashCode, so the same id
	 * held in different types, such as Integer 1 and String 1, does not match.
	 */
	private final HashMap ids = new HashMap();

	/**
	 * @throws IOException for a missing or repeated id
	 */
	GraphNode addNode(Object id) throws IOException {
		if (id == null || ids.containsKey(id)) {
			throw new IOException(id == null ? "Node without id" : "Repeated node id " + id);
		}
		GraphNode n = createNode();
		ids.put(id, n);
		return n;
	}

	/**
	 * @throws IOException when an end is not the id of a node added before
	 */
	GraphEdge addEdge(Object source, Object target) throws IOException {
		// Ends are looked up among the nodes added so far, so an edge listed before its node
		// fails.
		GraphNode s = (GraphNode) ids.get(source);
		GraphNode t = (GraphNode) ids.get(target);
		if (s == null || t == null) {
			throw new IOException("Edge " + source + " -> " + target + " names an unknown node");
		}
		return createEdge(s, t);
	}

	/**
	 * Replaces the graph's nodes and edges with copies of these.
	 */
	void replace(GraphStore graph) {
		// The graph is cleared before copying, so afterwards it holds only the file's content.
		graph.clear();
		GraphNode[] nodes = new GraphNode[nodeCount()];
		for (int i = 0; i < nodes.length; i++) {
			GraphNode n = getNode(i);
			nodes[i] = graph.createNode(getCenterX(n), getCenterY(n), getWidth(n), getHeight(n),
					getNodeLabel(n));
		}
		for (int i = 0; i < edgeCount(); i++) {
			GraphEdge e = getEdge(i);
			// Copies were stored at position i and are looked up by their ends' index(), so that
			// index is taken to be the node's position in getNode order.
			GraphEdge copy = graph.createEdge(nodes[e.source().index()], nodes[e.target().index()]);
			graph.setEdgeLabel(copy, getEdgeLabel(e));
			graph.getBends(copy).addAll(getBends(e));
		}
	}
}
