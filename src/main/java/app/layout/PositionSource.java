/*
 * accepts tells which edges this source covers, and positionsFor gives each such edge's point
 * sequence.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.List;

/**
 * Where the points of the edges of a group come from.
 */
interface PositionSource {

	boolean accepts(GraphEdge e);

	/**
	 * The points of the edge, from source to target.
	 */
	List positionsFor(GraphEdge e);
}
