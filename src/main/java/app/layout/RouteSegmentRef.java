/*
 * Ties a helper edge to the range of original segments it stands for; the list of label placements
 * stays null until the first apply creates it.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a split edge: the helper edge and the first and last segment of the original edge it
 * stands for, with the label placements of the original edge it takes.
 */
class RouteSegmentRef {

	final GraphEdge edge;
	final int first;
	final int last;
	List labels;

	RouteSegmentRef(GraphEdge edge, int first, int last) {
		this.edge = edge;
		this.first = first;
		this.last = last;
	}

	void apply(LabelPlacement placement) {
		if (labels == null) {
			labels = new ArrayList();
		}
		labels.add(placement);
	}
}
