package app.layouter;

import app.layout.GraphLayout;
import app.reflect.GraphEdge;
import app.reflect.PointList;

import java.util.Set;

/**
 * Finds an orthogonal path for an edge: only horizontal and vertical segments, from the centre of
 * its source to the centre of its target, around the other nodes.
 */
public interface PathFinder {

	/**
	 * The bends of the path for the edge; <code>null</code> if there is none.
	 * 
	 * @param routed the edges whose paths were found in this run; the other edges under the
	 *        finder's affected edges key will still be routed, so their paths do not count
	 */
	PointList findPath(GraphLayout graph, GraphEdge edge, Set routed);
}
