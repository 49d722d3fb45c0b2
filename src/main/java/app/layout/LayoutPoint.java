/*
 * Describes one allowed side for an edge end as immutable values, made only through the create
 * factories. The router adds cost to a path whose end uses that side, and treats side 255 as
 * matching every side.
 */
package app.layout;

/**
 * A constraint on the end of an edge: the side of the node it may use (1 top, 2 bottom, 4 right,
 * 8 left, 255 any), a point on it and the cost of using it.
 */
public final class LayoutPoint {

	private final double x;
	private final double y;
	private final int side;
	private final double cost;

	private LayoutPoint(double x, double y, int side, double cost) {
		this.x = x;
		this.y = y;
		this.side = side;
		this.cost = cost;
	}

	public static LayoutPoint create(double x, double y, int side) {
		return new LayoutPoint(x, y, side, 0);
	}

	public static LayoutPoint create(double x, double y, int side, double cost) {
		return new LayoutPoint(x, y, side, cost);
	}

	/**
	 * Puts the point at (0, 0), so this constraint is never pinned.
	 */
	public static LayoutPoint create(int side, double cost) {
		return new LayoutPoint(0, 0, side, cost);
	}

	public int side() {
		return side;
	}

	public double cost() {
		return cost;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/**
	 * Whether the end may use it at no cost.
	 */
	public boolean isPreferred() {
		// An exact comparison: any cost other than 0 makes the side not preferred, and the
		// three-argument create always gives a preferred point.
		return cost == 0;
	}

	/**
	 * Whether it leaves the side free (side 255).
	 */
	public boolean isAnySide() {
		return side == 255;
	}

	/**
	 * Whether it fixes the end at its point, an offset from the node's centre.
	 */
	public boolean isPinned() {
		// A point at the node's centre reads as not pinned, so an end cannot be pinned to (0, 0).
		return x != 0 || y != 0;
	}

	public boolean isTop() {
		return side == 1;
	}

	public boolean isBottom() {
		return side == 2;
	}

	public boolean isLeft() {
		return side == 8;
	}
}
