/*
 * Supplies positions for edges the route state marks as routed, taking each edge's bends from the
 * style the state holds for it.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.List;

/**
 * The intermediate points of the edges that are routed.
 */
class FallbackPositions implements PositionSource {

	private final RouteState state;

	FallbackPositions(RouteState state) {
		this.state = state;
	}

	public boolean accepts(GraphEdge e) {
		return state.isRouted(e);
	}

	public List positionsFor(GraphEdge e) {
		return state.styleOf(e).getBends();
	}
}
