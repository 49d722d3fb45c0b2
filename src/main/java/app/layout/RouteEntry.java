/*
 * Binds one edge to the shared RouteState, so the allowed sides of either end can be set without
 * passing the edge or the end flag each time.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.List;

/**
 * Writes the constraints on the ends of one edge.
 */
class RouteEntry {

	private final RouteState state;
	private final GraphEdge edge;

	RouteEntry(RouteState state, GraphEdge edge) {
		this.state = state;
		this.edge = edge;
	}

	/**
	 * The sides the source end may use, {@link LayoutPoint}s.
	 */
	void setFirst(List points) {
		state.setSegments(edge, points, true);
	}

	/**
	 * The sides the target end may use, {@link LayoutPoint}s.
	 */
	void setSecond(List points) {
		state.setSegments(edge, points, false);
	}
}
