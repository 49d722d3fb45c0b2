/*
 * Static test the edge group stage uses to decide whether an end point can stay on its node.
 */
package app.layout;

import app.geom.LayoutRectangle;

/**
 * Tells whether an end constraint can be met on its node.
 */
final class EdgeChecker {

	private EdgeChecker() {
	}

	/**
	 * Whether the end can use the point: a point on a given side always, a point on any side only
	 * if it lies on or inside the node's box (within half a unit).
	 */
	static boolean check(LayoutRectangle bounds, EdgeLabelSet set, LayoutPoint p, boolean source) {
		// Treats the coordinates as offsets from the box centre. With a 40x20 box, (20.5, -10)
		// passes and (21, 0) fails, while any side other than 255 passes regardless of position.
		return p.side() != 255 || (Math.abs(p.getX()) <= bounds.getWidth() / 2 + 0.5
				&& Math.abs(p.getY()) <= bounds.getHeight() / 2 + 0.5);
	}
}
