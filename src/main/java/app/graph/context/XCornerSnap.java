/*
 * Records, besides the snap data kept by Snap, which port constraint's vertical line the corner
 * handle snaps to and which corner handle it is.
 */
package app.graph.context;

/**
 * A snap of a corner handle onto the vertical line of a {@link PortConstraint}.
 */
class XCornerSnap extends Snap {

	final PortConstraint constraint;
	final DragHandle corner;

	XCornerSnap(PortConstraint constraint, double weight, DragHandle handle, boolean xAxis, double coordinate, byte type, DragHandle corner) {
		super(weight, handle, xAxis, coordinate, type);
		this.constraint = constraint;
		this.corner = corner;
	}
}
