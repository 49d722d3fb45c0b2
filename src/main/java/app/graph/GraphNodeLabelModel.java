/*
 * Supplies the string CENTER as the default node label parameter.
 */
package app.graph;

import app.layout.NodeLabelModel;

/**
 * Places a node label at one of the node's positions; the parameter names it, the centre by
 * default.
 */
public class GraphNodeLabelModel implements NodeLabelModel {

	public Object getDefaultParameter() {
		return "CENTER";
	}
}
