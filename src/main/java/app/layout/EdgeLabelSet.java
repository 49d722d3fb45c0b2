/*
 * Reads one edge's end constraints from the shared route state and hands them out as lists.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The constraints on the ends of one edge, as {@link LayoutPoint}s.
 */
class EdgeLabelSet {

	private final RouteState state;
	private final GraphEdge edge;

	EdgeLabelSet(RouteState state, GraphEdge edge) {
		this.state = state;
		this.edge = edge;
	}

	/**
	 * The constraints on the source (or target) end; empty if the end is free.
	 */
	Collection get(boolean source) {
		Collection points = state.getSegments(edge, source);
		// The copy is a new list on every call, so callers can add or remove points without
		// changing the state's collection; a null from the state becomes an empty list.
		return points == null ? new ArrayList() : new ArrayList(points);
	}
}
