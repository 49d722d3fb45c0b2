/*
 * Keeps the model and parameter that place a node label; setting both in one call keeps the pair
 * in step.
 */
package app.graph;

import app.layout.NodeLabelModel;

/**
 * A label of a node, placed by its model with the model's parameter; it has no model until one is
 * set.
 */
public class NodeLabel {

	private NodeLabelModel model;
	private Object parameter;

	public NodeLabelModel getModel() {
		return model;
	}

	public void setModel(NodeLabelModel model, Object parameter) {
		this.model = model;
		this.parameter = parameter;
	}
}
