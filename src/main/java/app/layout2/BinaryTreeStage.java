/*
 * Assigns placers to a tree whose root must have exactly two children. After the base setup, the
 * root gets a root constraint built from two child constraints. The subtree under the first
 * out-edge is then walked with SW, and the subtree under the second with SE.
 */
package app.layout2;

import app.layout.core.Alignment;
import app.layout.core.BinaryTreeRootConstraint;
import app.layout.core.LayoutConstraint;
import app.layout.core.Placement;
import app.reflect.GraphNode;
import app.algo.Trees;

class BinaryTreeStage extends LayoutStage {

	protected void initialize() {
		super.initialize();
		
		// Apply binary tree layout
		GraphNode root = Trees.findRoot(context);

		final LayoutConstraint SW = new LayoutConstraint(
				Placement.S, Placement.S);
		SW.setAlignment(Alignment.DEFAULT);
		SW.setSpacing(1);

		final LayoutConstraint SE = new LayoutConstraint(
				Placement.DEFAULT, Placement.S);
		SE.setAlignment(Alignment.DEFAULT);
		SE.setSpacing(1);

		BinaryTreeRootConstraint hubspoke = new BinaryTreeRootConstraint(
				Placement.ROOT, SW, SE);

		try {
			// The root's entry is stored before the out-degree check, so an exception leaves it in
			// layoutData.
			applyToNode(root, hubspoke);

			// --- Might throw IllegalStateException ---
			if (root.outDegree() != 2) {
				throw new IllegalStateException("May only be used with a binary tree.");
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		// Get the two children
		GraphNode west = root.firstOutEdge()
				.target();
		GraphNode east = root.firstOutEdge()
				.nextOutEdge()
				.target();

		applyRecursive(west, SW);
		applyRecursive(east, SE);
	}
}
