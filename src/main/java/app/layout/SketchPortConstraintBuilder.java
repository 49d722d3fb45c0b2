/*
 * Walks the edge iterator once and derives each end's side from its port offset against the node's
 * size. It stores that side, together with the given strength flag, in the source or the target
 * map.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.EdgeIterator;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

/**
 * Makes port constraints from the drawing: each edge end gets the side of its node at which it
 * meets the node now ({@link GraphLayout#sourcePortOffset}, {@link GraphLayout#targetPortOffset});
 * an end that does not leave its node gets any side. The y axis points down, so north is the top side.
 */
public class SketchPortConstraintBuilder {

	/**
	 * Puts a constraint for each of the edges into the source and the target map.
	 */
	public void build(GraphLayout graph, EdgeIterator edges, ElementMap sourceMap,
			boolean sourceFixed, ElementMap targetMap, boolean targetFixed) {
		for (; edges.hasNext(); edges.advance()) {
			GraphEdge e = edges.next();
			sourceMap.put(e, PortConstraint.create(side(graph, e.source(), graph.sourcePortOffset(e)),
					sourceFixed));
			targetMap.put(e, PortConstraint.create(side(graph, e.target(), graph.targetPortOffset(e)),
					targetFixed));
		}
	}

	/**
	 * Compares |x| divided by width with |y| divided by height by cross-multiplying, so no
	 * division happens. For a 40 by 20 node, offset (20, 5) gives 400 >= 200, which is east, and
	 * offset (5, 10) gives 100 < 400, which is south.
	 */
	private static byte side(GraphLayout graph, GraphNode n, Point2D offset) {
		// An offset equal to Point2D.EMPTY yields ANY_SIDE before any node size is read.
		if (offset.equals(Point2D.EMPTY)) {
			return PortConstraint.ANY_SIDE;
		}
		// on the border, the offset reaches the half width or the half height
		if (Math.abs(offset.x) * graph.getHeight(n) >= Math.abs(offset.y) * graph.getWidth(n)) {
			// Ties in the comparison land here, so an offset exactly on a corner diagonal gets
			// east or west.
			return offset.x > 0 ? PortConstraint.EAST : PortConstraint.WEST;
		}
		// Reached only with a nonzero offset.y, since y = 0 makes the comparison above true.
		return offset.y > 0 ? PortConstraint.SOUTH : PortConstraint.NORTH;
	}
}
