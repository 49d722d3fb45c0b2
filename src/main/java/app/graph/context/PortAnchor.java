/*
 * Holds an anchor point and two fixed ranks. translate replaces the point with a moved copy, so a
 * point obtained earlier from getLocation keeps its old coordinates.
 */
package app.graph.context;

import app.geom.Point2D;

/**
 * Where an edge meets a node. The ranks order anchors that sit at the same point.
 */
public class PortAnchor {

	private Point2D location;
	private final int xRank;
	private final int yRank;

	public PortAnchor(double x, double y, int xRank, int yRank) {
		this.location = new Point2D(x, y);
		this.xRank = xRank;
		this.yRank = yRank;
	}

	public Point2D getLocation() {
		return location;
	}

	int xRank() {
		return xRank;
	}

	int yRank() {
		return yRank;
	}

	void translate(double dx, double dy) {
		location = new Point2D(location.x + dx, location.y + dy);
	}

	/**
	 * The x of this anchor in a frame moved by the given offset.
	 */
	double getX(double offset) {
		// For example, x 10 with offset 5 gives 15; the anchor itself does not move.
		return location.x + offset;
	}

	double getY(double offset) {
		return location.y + offset;
	}
}
