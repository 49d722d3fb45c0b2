/*
 * Reroutes edges so they keep clear of the nodes they do not end at. doLayout takes each non-loop
 * edge the provider under ROUTE_EDGES_KEY allows, lists the stops it must pass (source centre,
 * optionally its old bends, target centre), and without routingAll leaves it untouched when no
 * segment enters a padded box. Each leg between stops comes from shortestPath, a search over box
 * corners whose visibility test is crossesInterior, retried on bare boxes when padding leaves no
 * path. createNodeEnlargementStage gives another layout room for edges by growing the nodes while
 * it runs.
 */
package app.layout.router;

import app.geom.Point2D;
import app.layout.AbstractLayoutStage;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Routes edges around the nodes they do not end at, keeping the minimal distance to them where
 * there is room: each edge becomes the shortest polyline from its source's centre to its target's
 * centre whose bends lie on the corners of the other nodes' boxes, enlarged by the minimal
 * distance. When it uses bends, the edge's existing bends stay as points the route passes through.
 */
public class EdgeRouter implements Layouter {

	/**
	 * Key of the data provider that tells (getBool) which edges to route; all edges when none is
	 * registered.
	 */
	public static final Object ROUTE_EDGES_KEY = "EdgeRouter.ROUTE_EDGES_KEY";

	/**
	 * Padding on every side of each obstacle box, and the growth used by the enlargement stage,
	 * which reads it only when created.
	 */
	private double minimalDistance = 10;
	private boolean usingBends;
	private boolean routingAll;

	public double getMinimalDistance() {
		return minimalDistance;
	}

	public void setMinimalDistance(double minimalDistance) {
		this.minimalDistance = minimalDistance;
	}

	/**
	 * Whether the existing bends of an edge are kept as points its route passes through;
	 * otherwise they are dropped.
	 */
	public boolean isUsingBends() {
		return usingBends;
	}

	public void setUsingBends(boolean usingBends) {
		this.usingBends = usingBends;
	}

	/**
	 * Whether every edge is routed; otherwise only those that come closer than the minimal
	 * distance to a node they do not end at.
	 */
	public boolean isRoutingAll() {
		return routingAll;
	}

	public void setRoutingAll(boolean routingAll) {
		this.routingAll = routingAll;
	}

	/**
	 * A stage that runs its core with every node enlarged by the minimal distance on each side,
	 * then gives the nodes their sizes back: nodes that the core keeps apart leave room for an
	 * edge at the minimal distance from both.
	 */
	public AbstractLayoutStage createNodeEnlargementStage() {
		// Copied now, so a later setMinimalDistance does not change a stage already made.
		final double d = minimalDistance;
		return new AbstractLayoutStage(null) {
			public boolean canLayout(GraphLayout graph) {
				return canLayoutCore(graph);
			}

			public void doLayout(GraphLayout graph) {
				// Original sizes keyed by node, width in x and height in y; the finally block
				// restores exactly these.
				HashMap sizes = new HashMap();
				for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
					GraphNode n = c.next();
					sizes.put(n, new Point2D(graph.getWidth(n), graph.getHeight(n)));
					// Example: with d = 10 a 30 by 20 node becomes 50 by 40 while the core runs.
					graph.setSize(n, graph.getWidth(n) + 2 * d, graph.getHeight(n) + 2 * d);
				}
				try {
					doLayoutCore(graph);
				} finally {
					for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
						Point2D size = (Point2D) sizes.get(c.next());
						graph.setSize(c.next(), size.x, size.y);
					}
				}
			}
		};
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		// Null means every edge is a candidate.
		LabelMapType selected = (LabelMapType) graph.getDataProvider(ROUTE_EDGES_KEY);
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			if (e.isLoop() || selected != null && !selected.getBool(e)) {
				continue;
			}
			// Obstacles are the other nodes' boxes grown by minimalDistance; the edge's own end
			// nodes are left out because the centres lie inside them.
			ArrayList padded = boxes(graph, e, minimalDistance);
			ArrayList via = new ArrayList();
			via.add(center(graph, e.source()));
			if (usingBends) {
				via.addAll(graph.getBends(e));
			}
			via.add(center(graph, e.target()));
			// The path checked runs through the old bends only when usingBends is set; if it
			// enters no padded box, the edge keeps its current bends.
			if (!routingAll && !crosses(via, padded)) {
				continue;
			}
			PointList route = new PointList();
			for (int i = 0; i + 1 < via.size(); i++) {
				Point2D a = (Point2D) via.get(i);
				Point2D b = (Point2D) via.get(i + 1);
				// Each leg is routed on its own, so the route is shortest per leg, not over the
				// whole edge.
				ArrayList leg = shortestPath(a, b, padded);
				// Null happens when a or b lies inside another node's padded box, as for nodes
				// closer than minimalDistance, since every segment leaving that interior is
				// blocked.
				if (leg == null) {
					// no room for the minimal distance: go around the bare node boxes
					leg = shortestPath(a, b, boxes(graph, e, 0));
				}
				// If even the bare boxes block, the leg adds no bends and stays a straight
				// segment.
				if (leg != null) {
					route.addAll(leg);
				}
				// Stops in between become bends; the target centre does not, because bends exclude
				// the end points.
				if (i + 2 < via.size()) {
					route.add(b);
				}
			}
			// For a direct route this leaves the edge with no bends.
			graph.getBends(e).clear();
			graph.getBends(e).addAll(route);
		}
	}

	private static Point2D center(GraphLayout graph, GraphNode n) {
		return new Point2D(graph.getCenterX(n), graph.getCenterY(n));
	}

	/**
	 * The boxes {x1, y1, x2, y2} of the nodes the edge does not end at, enlarged by pad.
	 */
	private static ArrayList boxes(GraphLayout graph, GraphEdge e, double pad) {
		ArrayList boxes = new ArrayList();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			if (n != e.source() && n != e.target()) {
				// Example: a 40 by 20 node centred at (100, 50) with pad 10 gives {70, 30, 130,
				// 70}.
				double w = graph.getWidth(n) / 2 + pad;
				double h = graph.getHeight(n) / 2 + pad;
				double x = graph.getCenterX(n);
				double y = graph.getCenterY(n);
				boxes.add(new double[] { x - w, y - h, x + w, y + h });
			}
		}
		return boxes;
	}

	private static boolean crosses(ArrayList path, ArrayList boxes) {
		for (int i = 0; i + 1 < path.size(); i++) {
			if (blocked((Point2D) path.get(i), (Point2D) path.get(i + 1), boxes)) {
				return true;
			}
		}
		return false;
	}

	private static boolean blocked(Point2D a, Point2D b, ArrayList boxes) {
		for (int i = 0; i < boxes.size(); i++) {
			if (crossesInterior(a.x, a.y, b.x, b.y, (double[]) boxes.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the segment from (ax, ay) to (bx, by) runs through the inside of the box; touching
	 * its border does not count.
	 */
	static boolean crossesInterior(double ax, double ay, double bx, double by, double[] box) {
		// Liang–Barsky clipping against the box shrunk by eps, so a segment along a border or
		// ending on a corner is not counted; the four entries are the min x, max x, min y and max
		// y sides.
		double eps = 1e-7;
		double[] p = { ax - bx, bx - ax, ay - by, by - ay };
		double[] q = { ax - box[0] - eps, box[2] - eps - ax, ay - box[1] - eps, box[3] - eps - ay };
		double t0 = 0;
		double t1 = 1;
		for (int i = 0; i < 4; i++) {
			// Parallel to this pair of sides and outside or on the shrunk border, so the segment
			// cannot enter.
			if (p[i] == 0) {
				if (q[i] <= 0) {
					return false;
				}
			} else if (p[i] < 0) {
				t0 = Math.max(t0, q[i] / p[i]);
			} else {
				t1 = Math.min(t1, q[i] / p[i]);
			}
		}
		// Example: (0,5) to (20,5) against {5,0,15,10} gives t0 = 0.25 and t1 = 0.75 (less tiny
		// eps terms), so it crosses; the same line at y = 0 fails the parallel test.
		return t0 < t1;
	}

	/**
	 * The inner points of the shortest polyline from a to b that crosses no box, with its bends
	 * on box corners (Dijkstra on the visibility graph); <code>null</code> if there is none.
	 */
	private static ArrayList shortestPath(Point2D a, Point2D b, ArrayList boxes) {
		// Index 0 is a, index 1 is b, then four corners per box; bends can only be these corners.
		ArrayList points = new ArrayList();
		points.add(a);
		points.add(b);
		for (int i = 0; i < boxes.size(); i++) {
			double[] r = (double[]) boxes.get(i);
			points.add(new Point2D(r[0], r[1]));
			points.add(new Point2D(r[2], r[1]));
			points.add(new Point2D(r[2], r[3]));
			points.add(new Point2D(r[0], r[3]));
		}
		int n = points.size();
		double[] dist = new double[n];
		int[] previous = new int[n];
		boolean[] done = new boolean[n];
		java.util.Arrays.fill(dist, Double.POSITIVE_INFINITY);
		dist[0] = 0;
		// Selection by linear scan, with a visibility test per relaxation, so cost grows quickly
		// with the number of boxes.
		for (int round = 0; round < n; round++) {
			int u = -1;
			for (int i = 0; i < n; i++) {
				if (!done[i] && (u < 0 || dist[i] < dist[u])) {
					u = i;
				}
			}
			// Stop when the rest is unreachable, or when b is the nearest open point and its
			// distance is final.
			if (dist[u] == Double.POSITIVE_INFINITY || u == 1) {
				break;
			}
			done[u] = true;
			Point2D pu = (Point2D) points.get(u);
			for (int v = 0; v < n; v++) {
				Point2D pv = (Point2D) points.get(v);
				double d = dist[u] + Math.hypot(pv.x - pu.x, pv.y - pu.y);
				// The cheap distance test runs first because blocked walks every box.
				if (!done[v] && d < dist[v] && !blocked(pu, pv, boxes)) {
					dist[v] = d;
					previous[v] = u;
				}
			}
		}
		if (dist[1] == Double.POSITIVE_INFINITY) {
			return null;
		}
		ArrayList inner = new ArrayList();
		// Walks back from b, leaving out a and b; a direct segment yields an empty list, not null.
		for (int v = previous[1]; v != 0; v = previous[v]) {
			inner.add(0, points.get(v));
		}
		return inner;
	}
}
