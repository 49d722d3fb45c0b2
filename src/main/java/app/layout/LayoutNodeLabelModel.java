/*
 * Returns a new zero point on each call as the default parameter, so a default node label carries
 * no offset and no two labels share one instance.
 */
package app.layout;

import app.geom.Point2D;

/**
 * The node label model that layouters place labels with freely: the parameter is the offset of
 * the label's centre from the node's centre, none by default.
 */
public class LayoutNodeLabelModel implements NodeLabelModel {

	public Object getDefaultParameter() {
		return new Point2D(0, 0);
	}
}
