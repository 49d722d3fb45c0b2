/*
 * Immutable pair of width and height; neither value is checked, so zero or negative sizes pass
 * through.
 */
package app.layout;

/**
 * The width and height of a box.
 */
public class RectSize {

	private final double width;
	private final double height;

	public RectSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
