/*
 * Supplies 0.5, boxed as a Double, as the default parameter for edge labels.
 */
package app.graph;

import app.layout.EdgeLabelModel;

/**
 * Places an edge label on the edge: the parameter is the share of the edge's length from the
 * source to the label's centre, the middle (0.5) by default.
 */
public class GraphEdgeLabelModel implements EdgeLabelModel {

	public Object getDefaultParameter() {
		return Double.valueOf(0.5);
	}
}
