/*
 * Holds a direction as an x and y offset that can be made one unit long and scaled, then added to
 * a point. Example: from (0,0) towards (3,4), normalize and then extend(10) give the offset (6,8).
 */
package app.geom;

/**
 * A direction in the plane, from its second point towards its first, that can be scaled to a
 * length.
 */
public class Ray2D {

	private double dx;
	private double dy;

	public Ray2D(Point2D to, Point2D from) {
		dx = to.x - from.x;
		dy = to.y - from.y;
	}

	/**
	 * Makes the ray one unit long; a ray of length 0 stays as it is.
	 */
	public void normalize() {
		double l = Math.hypot(dx, dy);
		if (l > 0) {
			dx /= l;
			dy /= l;
		}
	}

	/**
	 * Scales the ray by the factor; after {@link #normalize} this gives it that length.
	 */
	public void extend(double factor) {
		dx *= factor;
		dy *= factor;
	}

	/**
	 * The point the ray reaches from the origin.
	 */
	public static Point2D pointAlong(Point2D origin, Ray2D ray) {
		return new Point2D(origin.x + ray.dx, origin.y + ray.dy);
	}
}
