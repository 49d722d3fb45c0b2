package app.layout.core;

import app.layout.tree.ElementSettings;

import java.awt.geom.Rectangle2D;

/**
 * A node's datum for the tree {@link Layouter}: it places the subtrees of the node's children
 * around the node.
 */
public interface NodePlacer extends ElementSettings {

	/**
	 * Places the child subtrees of a node of the given size. <code>subtrees[i]</code> is the
	 * bounding box of child i's subtree relative to the child's centre. Returns for each child
	 * <code>{dx, dy, bend x, bend y, ...}</code>: its centre and the bends of the edge to it,
	 * relative to the node's centre.
	 */
	double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing);
}
