/*
 * Keeps the model and parameter that place an edge label; setting both in one call keeps the pair
 * in step.
 */
package app.graph;

import app.layout.EdgeLabelModel;

/**
 * A label of a edge, placed by its model with the model's parameter; it has no model until one is
 * set.
 */
public class EdgeLabel {

	private EdgeLabelModel model;
	private Object parameter;

	public EdgeLabelModel getModel() {
		return model;
	}

	public void setModel(EdgeLabelModel model, Object parameter) {
		this.model = model;
		this.parameter = parameter;
	}
}
