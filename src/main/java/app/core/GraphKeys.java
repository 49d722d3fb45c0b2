/*
 * Holds the provider keys for grouping edges at their source and at their target.
 */
package app.core;

/**
 * Keys under which the graph holds data providers for the edges.
 */
public final class GraphKeys {

	/** The edge group of each edge at its source: edges with equal values share a group. */
	public static final Object SOURCE_GROUP_KEY = "app.core.GraphKeys.SOURCE_GROUP_KEY";

	/** The edge group of each edge at its target. */
	public static final Object TARGET_GROUP_KEY = "app.core.GraphKeys.TARGET_GROUP_KEY";

	/**
	 * Only the constants are used; the class is never instantiated.
	 */
	private GraphKeys() {
	}
}
