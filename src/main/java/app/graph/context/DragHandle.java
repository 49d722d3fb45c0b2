/*
 * Holds a handle's base point, offsets and marker, plus a line that setLine sets afterwards. Until
 * setLine is called, orientation, min and max are all 0.
 */
package app.graph.context;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import app.geom.Point2D;

/**
 * A handle that is dragged in a view: it stands at its point moved by its offsets and covers the
 * range from min to max along its line, which is vertical for orientation 1 and horizontal
 * otherwise. Its marker is drawn as a small square unless a marker is given.
 */
class DragHandle {

	private final byte type;
	final byte kind;
	private final Point2D point;
	private final double xOffset;
	private final double yOffset;
	private final Drawable marker;
	private final double extent;
	private int orientation;
	private double min;
	private double max;

	DragHandle(byte type, byte kind, Point2D point, double xOffset, double yOffset, Drawable marker, double extent) {
		this.type = type;
		this.kind = kind;
		this.point = point;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.marker = marker;
		this.extent = extent;
	}

	/**
	 * Puts the handle on a line of the given orientation that covers min to max.
	 */
	void setLine(int orientation, double min, double max) {
		this.orientation = orientation;
		this.min = min;
		this.max = max;
	}

	Point2D getLocation() {
		// Returns a new point on each call, base plus offsets: base (10, 20) with offsets (3, -2)
		// gives (13, 18).
		return new Point2D(point.x + xOffset, point.y + yOffset);
	}

	int getOrientation() {
		return orientation;
	}

	double getMin() {
		return min;
	}

	double getMax() {
		return max;
	}

	double getExtent() {
		return extent;
	}

	byte getType() {
		return type;
	}

	protected void paintMarker(Graphics2D gfx, double x, double y) {
		if (marker != null) {
			// Moves the origin to (x, y) so the marker paints around it, then moves back so later
			// painting is not shifted.
			gfx.translate(x, y);
			marker.paint(gfx);
			gfx.translate(-x, -y);
		} else {
			// Default marker: a 4 by 4 square centred on (x, y).
			gfx.fill(new Rectangle2D.Double(x - 2, y - 2, 4, 4));
		}
	}
}
