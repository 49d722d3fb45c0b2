/*
 * Constraint for a binary tree's root whose children are placed by the inherited row rule.
 */
package app.layout.core;

/**
 * The root of a binary tree: its two children centred below it (with placement ROOT). The
 * constraints of the left and right subtree are the ones the stage puts on their nodes.
 */
public class BinaryTreeRootConstraint extends LayoutConstraint {

	public BinaryTreeRootConstraint(Placement placement, LayoutConstraint left, LayoutConstraint right) {
		// The one placement serves as both the first and the second.
		super(placement, placement);
	}
}
