/*
 * Holds four fixed margins in top, left, bottom, right order, and can take them from AWT Insets.
 */
package app.geom;

import java.awt.Insets;

/**
 * The space kept free inside each side of a box.
 */
public class Margins {

	public final double top;
	public final double left;
	public final double bottom;
	public final double right;

	public Margins(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public Margins(Insets insets) {
		this(insets.top, insets.left, insets.bottom, insets.right);
	}
}
