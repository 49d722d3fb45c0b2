/*
 * Mutable holder of the graph and the current edge; probe must set the edge before a run reads it.
 */
package app.layout;

import app.reflect.GraphEdge;

/**
 * The edge a trial route is asked for.
 */
class RouteProbe {

	final GraphLayout graph;
	GraphEdge edge;

	RouteProbe(RouteEngine engine, GraphLayout graph) {
		this.graph = graph;
	}

	void probe(GraphEdge edge) {
		this.edge = edge;
	}
}
