/*
 * Holds a rectangle by its corner and size, and answers point and rectangle tests in which the
 * border counts as inside.
 */
package app.geom;

/**
 * An immutable axis-parallel rectangle: its upper left corner and its size.
 */
public class LayoutRectangle {

	private final double x;
	private final double y;
	private final double width;
	private final double height;

	public LayoutRectangle(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public Point2D center() {
		return new Point2D(x + width / 2, y + height / 2);
	}

	/**
	 * Whether the point lies inside the rectangle or on its border.
	 */
	public boolean contains(Point2D p) {
		return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
	}

	/**
	 * Whether the rectangles share a point; touching borders count.
	 */
	public boolean intersects(LayoutRectangle r) {
		// Both axes need overlapping closed intervals; a zero-width box at x = 5 and another box
		// starting at 5 still intersect.
		return r.x <= x + width && x <= r.x + r.width && r.y <= y + height && y <= r.y + r.height;
	}

	public static boolean overlaps(LayoutRectangle a, LayoutRectangle b) {
		// A static form of intersects, with the same result for either order of a and b.
		return a.intersects(b);
	}
}
