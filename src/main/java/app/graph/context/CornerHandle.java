/*
 * Passes every value unchanged to DragHandle and adds no state or behaviour of its own.
 */
package app.graph.context;

import app.geom.Point2D;

/**
 * A handle at the corner of a node; it snaps with a corner snap that keeps the handle.
 */
class CornerHandle extends DragHandle {

	CornerHandle(byte type, byte kind, Point2D point, double xOffset, double yOffset, Drawable marker, double extent) {
		super(type, kind, point, xOffset, yOffset, marker, extent);
	}
}
