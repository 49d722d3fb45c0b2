/*
 * Holds the two ends of one segment and derives its offsets and whether it is axis-parallel; a
 * zero-length segment counts as both horizontal and vertical.
 */
package app.geom;

/**
 * A straight segment of a polyline.
 */
public class PolylineSegment {

	private final Point2D start;
	private final Point2D end;

	public PolylineSegment(Point2D start, Point2D end) {
		this.start = start;
		this.end = end;
	}

	public Point2D getStart() {
		return start;
	}

	public Point2D getEnd() {
		return end;
	}

	public double getDeltaX() {
		return end.x - start.x;
	}

	public double getDeltaY() {
		return end.y - start.y;
	}

	public boolean isHorizontal() {
		return getDeltaY() == 0;
	}

	public boolean isVertical() {
		return getDeltaX() == 0;
	}
}
