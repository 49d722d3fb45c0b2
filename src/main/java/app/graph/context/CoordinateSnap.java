/*
 * Adds the coordinate key to a Snap and passes everything else to it unchanged; a null type is
 * stored as 0.
 */
package app.graph.context;

/**
 * A snap onto the line of a {@link CoordinateKey}, between the key's lower and upper anchor.
 */
class CoordinateSnap extends Snap {

	final CoordinateKey key;

	CoordinateSnap(CoordinateKey key, double weight, DragHandle handle, boolean xAxis, double coordinate, Byte type) {
		super(weight, handle, xAxis, coordinate, type == null ? 0 : type.byteValue());
		this.key = key;
	}
}
