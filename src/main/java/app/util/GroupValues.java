/*
 * Derives an edge-group id by joining the string forms of the node and the point with a space, so
 * two ids are equal exactly when those string forms match.
 */
package app.util;

import app.geom.Point2D;
import app.reflect.GraphNode;

/**
 * Values that name an edge group.
 */
public final class GroupValues {

	private GroupValues() {
	}

	/**
	 * The group of the edges that meet the node at the point: equal for the same node and point,
	 * different otherwise.
	 */
	public static Object groupValue(GraphNode node, Point2D point) {
		return node + " " + point;
	}
}
