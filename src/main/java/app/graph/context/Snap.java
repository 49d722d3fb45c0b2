/*
 * Immutable record of a snap target; all fields are final and set once.
 */
package app.graph.context;

/**
 * Where a dragged handle snaps to: the coordinate on the x axis (or the y axis) it moves to, with
 * the weight of the snap and the handle's type. NONE is no snap.
 */
class Snap {

	/**
	 * Weight 0, no handle and coordinate 0.
	 */
	static final Snap NONE = new Snap(0, null, false, 0, (byte) 0);

	final double weight;
	final DragHandle handle;
	final boolean xAxis;
	/**
	 * Read on the x axis when xAxis is true, otherwise on the y axis.
	 */
	final double coordinate;
	final byte type;

	Snap(double weight, DragHandle handle, boolean xAxis, double coordinate, byte type) {
		this.weight = weight;
		this.handle = handle;
		this.xAxis = xAxis;
		this.coordinate = coordinate;
		this.type = type;
	}

	/**
	 * Same as the constructor; it adds no checks.
	 */
	static Snap create(double weight, DragHandle handle, boolean xAxis, double coordinate, byte type) {
		return new Snap(weight, handle, xAxis, coordinate, type);
	}
}
