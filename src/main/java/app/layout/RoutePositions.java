/*
 * Supplies points only for edges that the RouteState does not mark as routed, reading them
 * straight from the layout; an edge that was never marked counts as not routed.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.List;

/**
 * The paths of the edges that keep their place: from source centre to target centre.
 */
class RoutePositions implements PositionSource {

	private final GraphLayout layout;
	private final RouteState state;

	RoutePositions(GraphLayout layout, RouteState state) {
		this.layout = layout;
		this.state = state;
	}

	public boolean accepts(GraphEdge e) {
		return !state.isRouted(e);
	}

	public List positionsFor(GraphEdge e) {
		return layout.getPointsOf(e);
	}
}
