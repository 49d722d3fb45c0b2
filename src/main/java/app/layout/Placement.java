/*
 * Holds the fixed box that one piece of a trial route covers.
 */
package app.layout;

import app.geom.LayoutRectangle;

/**
 * The box a piece of a trial route covers.
 */
class Placement {

	private final LayoutRectangle bounds;

	Placement(LayoutRectangle bounds) {
		this.bounds = bounds;
	}

	LayoutRectangle bounds() {
		return bounds;
	}
}
