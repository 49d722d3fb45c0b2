/*
 * Hidden edges are kept in a list in the order they were hidden, and unhideAll reinserts them in
 * reverse and empties the list, so one helper can serve several hide-and-restore cycles.
 */
package app.base;

import app.layout.GraphLayout;
import app.reflect.GraphEdge;
import app.reflect.GraphStore;

import java.util.ArrayList;

/**
 * Takes edges out of a graph for a while and puts them back, with their bends, afterwards.
 */
public class EdgeHider {

	/**
	 * The list owns the removed edges until they go back.
	 */
	private final GraphStore graph;
	private final ArrayList hidden = new ArrayList();

	/**
	 * @param graph the graph, a graph store such as a <code>DataContext</code>
	 */
	public EdgeHider(GraphLayout graph) {
		// The graph must be a GraphStore, or the cast fails here.
		this.graph = (GraphStore) graph;
	}

	/**
	 * Takes the edge out of the graph.
	 */
	public void hide(GraphEdge edge) {
		graph.removeEdge(edge);
		hidden.add(edge);
	}

	/**
	 * Puts every hidden edge back, the last hidden first, so that the edge order is as before.
	 */
	public void unhideAll() {
		// Reverse order undoes the removals in the opposite order to how they were made.
		for (int i = hidden.size() - 1; i >= 0; i--) {
			graph.reinsertEdge((GraphEdge) hidden.get(i));
		}
		hidden.clear();
	}
}
