/*
 * Walks the edges in graph order and skips loops, edges the affected provider rejects, and, under
 * the as-needed policy, edges whose current path already passes. Every remaining edge gets the
 * bends found by the path finder. Edges that receive a path go into the routed set, which is
 * passed to the finder, so later edges treat earlier results as fixed. The static helpers (path,
 * obstacles, the crossing counts, snap and simplify) are shared with PatternPathFinder.
 */
package app.layouter.routing;

import app.geom.Point2D;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.layouter.PathFinder;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Routes edges orthogonally: each edge to route gets the path its path finder finds, made of
 * horizontal and vertical segments only. The edges are routed in their order; the policy says
 * whether every edge is routed or only those whose path needs it.
 */
public class ChannelRouter implements Layouter {

	/**
	 * Key of the data provider that tells (getBool) which edges to route; all edges when none is
	 * registered.
	 */
	public static final Object AFFECTED_EDGES_KEY = "ChannelRouter.AFFECTED_EDGES_KEY";

	/** Policy: every edge is routed. */
	public static final byte ROUTE_ALWAYS = 0;
	/**
	 * Policy: an edge is routed only if its path is not orthogonal, comes closer than the minimum
	 * distance to a node it does not end at, or (with grid routing) has an inner segment off the
	 * grid.
	 */
	public static final byte ROUTE_AS_NEEDED = 1;

	private byte routingPolicy = ROUTE_ALWAYS;
	/**
	 * PatternPathFinder extends PathFindingOptions and reads its own settings, so changing
	 * pathFindingOptions does not reach the default finder.
	 */
	private PathFinder pathFinder = new PatternPathFinder();
	private PathFindingOptions pathFindingOptions = new PathFindingOptions();

	public void setRoutingPolicy(byte routingPolicy) {
		this.routingPolicy = routingPolicy;
	}

	public PathFinder getPathFinder() {
		return pathFinder;
	}

	public void setPathFinder(PathFinder pathFinder) {
		this.pathFinder = pathFinder;
	}

	public void setPathFindingOptions(PathFindingOptions pathFindingOptions) {
		this.pathFindingOptions = pathFindingOptions;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		PathFindingOptions o = pathFindingOptions;
		// The key comes from the options, so a custom key selects another provider; when none is
		// registered, every edge is in scope.
		LabelMapType affected = (LabelMapType) graph.getDataProvider(o.getAffectedEdgesKey());
		HashSet routed = new HashSet();
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			if (e.isLoop() || affected != null && !affected.getBool(e)
					|| routingPolicy == ROUTE_AS_NEEDED && !needsPath(graph, e, o)) {
				continue;
			}
			// The routed set grows during the loop, so edges later in graph order see more fixed
			// paths than earlier ones.
			PointList bends = pathFinder.findPath(graph, e, routed);
			// A null result leaves the old bends in place and keeps the edge out of the routed
			// set.
			if (bends != null) {
				graph.getBends(e).clear();
				graph.getBends(e).addAll(bends);
				routed.add(e);
			}
		}
	}

	private static boolean needsPath(GraphLayout graph, GraphEdge e, PathFindingOptions o) {
		ArrayList path = path(graph, e);
		// The obstacles are padded by the minimum distance, so merely coming too close to a node
		// counts as a crossing here.
		if (nodeCrossings(path, obstacles(graph, e, o.getMinimumDistance())) > 0) {
			return true;
		}
		for (int i = 0; i + 1 < path.size(); i++) {
			Point2D a = (Point2D) path.get(i);
			Point2D b = (Point2D) path.get(i + 1);
			if (a.x != b.x && a.y != b.y) {
				return true;
			}
			// The fixed coordinate of the axis-parallel segment: x for a vertical segment, y for a
			// horizontal one.
			double inner = a.x == b.x ? a.x : a.y;
			// Only inner segments are checked, because the first and last start at node centres,
			// which need not lie on the grid; for example, with spacing 10, a vertical inner
			// segment at x 23 snaps to 20, so the edge needs routing.
			if (o.isGridRoutingEnabled() && i > 0 && i + 2 < path.size()
					&& inner != snap(inner, o.getGridSpacing(), 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The edge's current path: its source's centre, its bends, its target's centre.
	 */
	static ArrayList path(GraphLayout graph, GraphEdge e) {
		ArrayList path = new ArrayList();
		path.add(new Point2D(graph.getCenterX(e.source()), graph.getCenterY(e.source())));
		path.addAll(graph.getBends(e));
		path.add(new Point2D(graph.getCenterX(e.target()), graph.getCenterY(e.target())));
		return path;
	}

	/**
	 * The boxes {x1, y1, x2, y2} of the nodes the edge does not end at, enlarged by pad.
	 */
	static ArrayList obstacles(GraphLayout graph, GraphEdge e, double pad) {
		ArrayList boxes = new ArrayList();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			if (n != e.source() && n != e.target()) {
				// Half the extents plus the pad: for example, a 40×20 node centred at (100, 50)
				// with pad 10 gives {70, 30, 130, 70}.
				double w = graph.getWidth(n) / 2 + pad;
				double h = graph.getHeight(n) / 2 + pad;
				boxes.add(new double[] { graph.getCenterX(n) - w, graph.getCenterY(n) - h,
						graph.getCenterX(n) + w, graph.getCenterY(n) + h });
			}
		}
		return boxes;
	}

	/**
	 * Whether the horizontal or vertical segment from a to b runs through the inside of the box.
	 */
	static boolean crosses(Point2D a, Point2D b, double[] box) {
		// Uses strict comparisons, so a segment that lies exactly on the box border or only
		// touches it does not count.
		if (a.x == b.x) {
			return box[0] < a.x && a.x < box[2] && Math.min(a.y, b.y) < box[3]
					&& Math.max(a.y, b.y) > box[1];
		}
		return box[1] < a.y && a.y < box[3] && Math.min(a.x, b.x) < box[2]
				&& Math.max(a.x, b.x) > box[0];
	}

	/**
	 * How many times the path's segments run through one of the boxes.
	 */
	static int nodeCrossings(ArrayList path, ArrayList boxes) {
		// Each segment is counted once for every box it passes through, so a path that enters one
		// box with two segments counts 2.
		int count = 0;
		for (int i = 0; i + 1 < path.size(); i++) {
			for (int b = 0; b < boxes.size(); b++) {
				Point2D p = (Point2D) path.get(i);
				if (crosses(p, (Point2D) path.get(i + 1), (double[]) boxes.get(b))) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The segments {a, b} of the other edges whose paths stand: those not under the key and those
	 * routed in this run.
	 */
	static ArrayList fixedSegments(GraphLayout graph, GraphEdge edge, Object key, Set routed) {
		LabelMapType affected = (LabelMapType) graph.getDataProvider(key);
		ArrayList segments = new ArrayList();
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// The edge itself is excluded. Another edge counts as fixed when it was already routed
			// in this run or lies outside the affected set; with no provider, only routed edges
			// count.
			if (e != edge && (routed.contains(e) || affected != null && !affected.getBool(e))) {
				ArrayList path = path(graph, e);
				for (int i = 0; i + 1 < path.size(); i++) {
					segments.add(new Point2D[] { (Point2D) path.get(i), (Point2D) path.get(i + 1) });
				}
			}
		}
		return segments;
	}

	/**
	 * How many of the segments the segment from a to b properly crosses.
	 */
	static int edgeCrossings(Point2D a, Point2D b, ArrayList segments) {
		int count = 0;
		for (int i = 0; i < segments.size(); i++) {
			Point2D[] s = (Point2D[]) segments.get(i);
			// A proper crossing: each segment's ends lie strictly on opposite sides of the other
			// segment, so touching ends and collinear overlaps give a zero sign and are not
			// counted.
			if (side(a, b, s[0]) * side(a, b, s[1]) < 0
					&& side(s[0], s[1], a) * side(s[0], s[1], b) < 0) {
				count++;
			}
		}
		return count;
	}

	private static double side(Point2D a, Point2D b, Point2D p) {
		// The sign of the cross product: +1 on one side of the line through a and b, −1 on the
		// other, and 0 on the line.
		return Math.signum((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x));
	}

	/**
	 * The value on the grid: rounded down (direction &lt; 0), to the nearest line (0) or up (&gt; 0).
	 */
	static double snap(double value, double spacing, int direction) {
		double v = value / spacing;
		// For example, value 23 with spacing 10 gives 20 rounded down, 20 to the nearest line, and
		// 30 rounded up; Math.rint rounds halves to even, so 25 snaps to 20.
		return spacing * (direction < 0 ? Math.floor(v) : direction > 0 ? Math.ceil(v) : Math.rint(v));
	}

	/**
	 * The path without repeated points and without points inside straight runs.
	 */
	static ArrayList simplify(ArrayList path) {
		ArrayList result = new ArrayList();
		for (int i = 0; i < path.size(); i++) {
			Point2D p = (Point2D) path.get(i);
			int n = result.size();
			// Consecutive duplicate points collapse into one.
			if (n > 0 && p.equals(result.get(n - 1))) {
				continue;
			}
			if (n > 1) {
				Point2D a = (Point2D) result.get(n - 2);
				Point2D b = (Point2D) result.get(n - 1);
				// If the new point continues the straight run, the middle point is dropped, so
				// (0,0), (5,0), (9,0) becomes (0,0), (9,0); the test ignores direction, so a point
				// where the path turns back along the same line is dropped as well.
				if (a.x == b.x && b.x == p.x || a.y == b.y && b.y == p.y) {
					result.remove(n - 1);
				}
			}
			result.add(p);
		}
		return result;
	}
}
