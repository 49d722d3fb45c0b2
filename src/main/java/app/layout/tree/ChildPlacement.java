package app.layout.tree;

/**
 * The order of the children in their row.
 */
public enum ChildPlacement {
	/** The order of the node's outgoing edges. */
	STANDARD
}
