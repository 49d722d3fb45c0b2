package app.layout.core;

/**
 * Where a child sits relative to its parent in a binary tree.
 */
public enum Placement {
	/** Beside its sibling, the two centred under the parent. */
	DEFAULT,
	/** Straight below the parent. */
	S,
	/** The root's own place: centred over its children. */
	ROOT
}
