/*
 * Computes a signed triangle area as half the cross product of b − a and c − a; for (0,0), (2,0),
 * (0,2) it is 2.
 */
package app.geom;

/**
 * Plane geometry helpers.
 */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/**
	 * The signed area of the triangle a, b, c: positive if it turns counter-clockwise in a
	 * y-up system, 0 if the points are in line.
	 */
	public static double area(double ax, double ay, double bx, double by, double cx, double cy) {
		return ((bx - ax) * (cy - ay) - (cx - ax) * (by - ay)) / 2;
	}
}
