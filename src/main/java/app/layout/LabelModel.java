/*
 * Converts between a label's place and its model: compute gives the transform for a label of a
 * given size on a path between end nodes of given sizes, and computeParameter goes back from a
 * transform to a model that yields it.
 */
package app.layout;

import app.geom.Transform;
import app.reflect.PointList;

/**
 * Where a label stands along its edge: the model computes the label's box from the edge's path
 * and end node sizes, and the parameter of a model that puts a box at a given place.
 */
public interface LabelModel {

	Transform compute(RectSize size, PointList path, RectSize sourceSize, RectSize targetSize, Object offset);

	LabelModel computeParameter(Transform transform, PointList path, RectSize sourceSize, RectSize targetSize);
}
