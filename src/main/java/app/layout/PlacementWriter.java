/*
 * Handles an edge's label in two steps: create builds a placement from a transform, a model and a
 * descriptor, and put attaches it to the edge.
 */
package app.layout;

import app.geom.Transform;
import app.reflect.GraphEdge;

/**
 * Makes label placements and gives them to edges.
 */
public interface PlacementWriter {

	LabelPlacement create(GraphEdge edge, Transform transform, LabelModel model, Object descriptor);

	void put(GraphEdge edge, LabelPlacement placement);
}
