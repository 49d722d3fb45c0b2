/*
 * Keeps the edge it shows, fixed at construction; visibility comes from ViewElement.
 */
package app.graph.context;

import app.reflect.GraphEdge;

/**
 * The view element that shows an edge.
 */
public class EdgeViewElement extends ViewElement {

	private final GraphEdge edge;

	public EdgeViewElement(GraphEdge edge) {
		this.edge = edge;
	}

	public GraphEdge getEdge() {
		return edge;
	}
}
