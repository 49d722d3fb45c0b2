/*
 * Returns a new zero point on each call as the default parameter, so no two labels share one
 * instance.
 */
package app.layout;

import app.geom.Point2D;

/**
 * The edge label model that layouters place labels with freely: the parameter is the offset of
 * the label's centre from the middle of the edge, none by default.
 */
public class LayoutEdgeLabelModel implements EdgeLabelModel {

	public Object getDefaultParameter() {
		return new Point2D(0, 0);
	}
}
