/*
 * Records how one edge was split into pieces, so that a segment index of the original edge can be
 * mapped back to the piece holding it.
 */
package app.layout;

import app.reflect.GraphEdge;
import app.reflect.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * A split edge: the original edge, the helper nodes at the split points and its pieces in order.
 */
class EdgeRoute {

	final GraphEdge edge;
	final NodeList nodes = new NodeList();
	final List segments = new ArrayList();

	EdgeRoute(GraphEdge edge) {
		this.edge = edge;
	}

	/**
	 * The piece that holds the given segment of the original edge.
	 */
	RouteSegmentRef getSegment(int segment) {
		for (int i = 0; i < segments.size(); i++) {
			RouteSegmentRef ref = (RouteSegmentRef) segments.get(i);
			// Ranges are inclusive at both ends and the list is searched in order, so the earliest
			// matching piece wins; returns null if no piece covers the index.
			if (ref.first <= segment && segment <= ref.last) {
				return ref;
			}
		}
		return null;
	}
}
