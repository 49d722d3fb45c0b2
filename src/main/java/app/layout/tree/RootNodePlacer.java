/*
 * Hands the root's children to BasicNodePlacer.split with two shared placers: one reversed, so its
 * row is above the root, and one with a null orientation, so its row is below.
 */
package app.layout.tree;

import java.awt.geom.Rectangle2D;

/**
 * Places the first half of the root's children in a row above the root and the others in a row
 * below it.
 */
public class RootNodePlacer extends BasicSettings {

	private static final BasicNodePlacer ABOVE = new OrientedNodePlacer(Orientation.REVERSED);
	private static final BasicNodePlacer BELOW = new OrientedNodePlacer();

	public double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing) {
		// ABOVE is passed first, so it is the placer that receives the first half of the children.
		return BasicNodePlacer.split(ABOVE, BELOW, width, height, subtrees, spacing);
	}
}
