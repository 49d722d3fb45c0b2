package app.layout.tree;

/**
 * Where a placer puts the children of a node; <code>null</code> stands for below the node.
 */
public enum Orientation {
	/** Above the node. */
	REVERSED,
	/** To the right of the node, in a column. */
	ORTHOGONAL
}
