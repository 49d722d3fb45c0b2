/*
 * Computes an edge label's box by letting its placement's model turn the label size, edge path,
 * end node sizes and offset into a transform.
 */
package app.layout;

import app.geom.LayoutRectangle;
import app.geom.Transform;
import app.reflect.PointList;

/**
 * The box of an edge label.
 */
final class LabelGeometry {

	private LabelGeometry() {
	}

	/**
	 * The box the label's model gives it on the edge's path, its size scaled by the factor.
	 */
	static LayoutRectangle rectFor(LabelPlacement placement, PointList path, RectSize source, RectSize target,
			double scale) {
		RectSize size = placement.getBox().getSize();
		Transform t = placement.getAlignment().compute(size, path, source, target, placement.getOffset());
		// The translation becomes the box's corner unscaled and only the size is scaled: a 40 by
		// 10 label at scale 2 gives an 80 by 20 box at (tx, ty).
		return new LayoutRectangle(t.tx, t.ty, size.getWidth() * scale, size.getHeight() * scale);
	}
}
