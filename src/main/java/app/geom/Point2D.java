package app.geom;

/**
 * An immutable point with value equality.
 */
public class Point2D {

	/** The origin; as an offset from a node's centre, a port in no particular place. */
	public static final Point2D EMPTY = new Point2D(0, 0);

	public final double x;
	public final double y;

	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Point2D)) {
			return false;
		}
		Point2D p = (Point2D) o;
		return p.x == x && p.y == y;
	}

	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
