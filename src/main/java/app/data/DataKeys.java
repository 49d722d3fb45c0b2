/*
 * Holds two string keys, one for the edges' selection data and one for the nodes'; the class
 * cannot be instantiated.
 */
package app.data;

/**
 * Keys under which a graph holds the data providers that mark the selected part of it for a
 * layouter: a provider of booleans for edges, and one for nodes.
 */
public final class DataKeys {

	public static final Object EDGES_SELECTED = "DataKeys.EDGES_SELECTED";

	public static final Object NODES_SELECTED = "DataKeys.NODES_SELECTED";

	private DataKeys() {
	}
}
