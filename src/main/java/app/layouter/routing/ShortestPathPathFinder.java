/*
 * Routes one edge as an orthogonal polyline by a Dijkstra search over a sparse grid. findPath
 * takes the edge's ends, its obstacle boxes and the already routed segments from ChannelRouter. It
 * builds the sorted grid lines with lines(), snapped through grid() when grid routing is on, and
 * searches states that remember the direction they were entered in, so that bends can be charged.
 * blocked() keeps every step out of the boxes, and the found path is simplified and returned
 * without its two ends.
 */
package app.layouter.routing;

import app.geom.Point2D;
import app.layout.GraphLayout;
import app.layouter.PathFinder;
import app.reflect.GraphEdge;
import app.reflect.PointList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;

/**
 * Finds the shortest orthogonal path on a grid whose lines run through the ends and beside every
 * other node at the minimum distance (on the grid with grid routing), never through a node it
 * does not end at. Each bend costs the minimum distance (at least 1) and each crossed edge the
 * crossing cost times that.
 */
public class ShortestPathPathFinder implements PathFinder {

	/**
	 * Passed to ChannelRouter.fixedSegments together with the routed set, to pick the segments
	 * whose crossings cost.
	 */
	private Object affectedEdgesKey = ChannelRouter.AFFECTED_EDGES_KEY;
	private int minimumDistance = 10;
	private boolean gridRoutingEnabled;
	private int gridSpacing = 10;
	private double crossingCost = 5;

	public void setAffectedEdgesKey(Object affectedEdgesKey) {
		this.affectedEdgesKey = affectedEdgesKey;
	}

	public int getMinimumDistance() {
		return minimumDistance;
	}

	public void setMinimumDistance(int minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public boolean isGridRoutingEnabled() {
		return gridRoutingEnabled;
	}

	public void setGridRoutingEnabled(boolean gridRoutingEnabled) {
		this.gridRoutingEnabled = gridRoutingEnabled;
	}

	public int getGridSpacing() {
		return gridSpacing;
	}

	public void setGridSpacing(int gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	public void setCrossingCost(double crossingCost) {
		this.crossingCost = crossingCost;
	}

	public PointList findPath(GraphLayout graph, GraphEdge edge, Set routed) {
		ArrayList ends = ChannelRouter.path(graph, edge);
		Point2D s = (Point2D) ends.get(0);
		Point2D t = (Point2D) ends.get(ends.size() - 1);
		ArrayList boxes = ChannelRouter.obstacles(graph, edge, minimumDistance);
		ArrayList segments = ChannelRouter.fixedSegments(graph, edge, affectedEdgesKey, routed);
		double[] xs = lines(s.x, t.x, boxes, 0);
		double[] ys = lines(s.y, t.y, boxes, 1);
		int nx = xs.length;
		int ny = ys.length;
		// Bend penalty and crossing multiplier, at least 1 so that a zero or negative minimum
		// distance still makes bends cost; with 10, a bend costs 10 and a crossing 5 * 10 = 50.
		double unit = Math.max(1, minimumDistance);

		// state (i * ny + j) * 2 + d: at grid point (xs[i], ys[j]), arrived horizontally (d = 0)
		// or vertically (d = 1)
		double[] cost = new double[nx * ny * 2];
		// The state each state was reached from; -1 marks a start state and ends the walk back.
		int[] previous = new int[cost.length];
		Arrays.fill(cost, Double.POSITIVE_INFINITY);
		// entries {cost, state}; an entry whose state got cheaper since is skipped
		PriorityQueue queue =
				new PriorityQueue(11, (a, b) -> Double.compare(((double[]) a)[0], ((double[]) b)[0]));
		// The search always finds the index, because lines() put s.x, s.y, t.x and t.y themselves
		// into the line arrays.
		int start = (Arrays.binarySearch(xs, s.x) * ny + Arrays.binarySearch(ys, s.y)) * 2;
		int goal = (Arrays.binarySearch(xs, t.x) * ny + Arrays.binarySearch(ys, t.y)) * 2;
		// Both arrival directions start at zero cost, so the first step is never charged a bend
		// whichever way it goes.
		for (int d = 0; d < 2; d++) {
			cost[start + d] = 0;
			previous[start + d] = -1;
			queue.add(new double[] { 0, start + d });
		}
		int[][] moves = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		int reached = -1;
		while (!queue.isEmpty()) {
			double[] entry = (double[]) queue.poll();
			int u = (int) entry[1];
			// A stale entry: the state was already settled more cheaply.
			if (entry[0] > cost[u]) {
				continue;
			}
			// The goal grid point counts in either arrival direction.
			if (u / 2 == goal / 2) {
				reached = u;
				break;
			}
			int i = u / 2 / ny;
			int j = u / 2 % ny;
			Point2D a = new Point2D(xs[i], ys[j]);
			for (int m = 0; m < 4; m++) {
				int i2 = i + moves[m][0];
				int j2 = j + moves[m][1];
				if (i2 < 0 || j2 < 0 || i2 >= nx || j2 >= ny) {
					continue;
				}
				Point2D b = new Point2D(xs[i2], ys[j2]);
				// Moves 0 and 1 are horizontal, 2 and 3 vertical.
				int d = m < 2 ? 0 : 1;
				int v = (i2 * ny + j2) * 2 + d;
				// Length of the step, plus one unit if the direction changes (not from a start
				// state), plus the crossings; e.g. a vertical step of 20 after a horizontal
				// arrival, unit 10, no crossings, adds 30.
				double c = cost[u] + Math.abs(b.x - a.x) + Math.abs(b.y - a.y)
						+ (u % 2 != d && previous[u] >= 0 ? unit : 0)
						+ crossingCost * unit * ChannelRouter.edgeCrossings(a, b, segments);
				// The box test runs only when the step would improve the state, which saves most
				// crossing tests.
				if (c < cost[v] && !blocked(a, b, boxes)) {
					cost[v] = c;
					previous[v] = u;
					queue.add(new double[] { c, v });
				}
			}
		}
		// No grid path avoids every box.
		if (reached < 0) {
			return null;
		}
		ArrayList path = new ArrayList();
		// Walks back through previous to -1, inserting at the front so the path runs from source
		// to target.
		for (int u = reached; u >= 0; u = previous[u]) {
			path.add(0, new Point2D(xs[u / 2 / ny], ys[u / 2 % ny]));
		}
		path = ChannelRouter.simplify(path);
		PointList result = new PointList();
		// The first and last points are the ends themselves; only the points between become bends.
		result.addAll(path.subList(1, path.size() - 1));
		return result;
	}

	/**
	 * The sorted grid lines on the axis (0 = x, 1 = y): through both ends and beside each box.
	 */
	private double[] lines(double from, double to, ArrayList boxes, int axis) {
		// The tree set sorts the lines, as the binary searches need, and merges equal ones into
		// one line.
		TreeSet lines = new TreeSet();
		lines.add(Double.valueOf(from));
		lines.add(Double.valueOf(to));
		for (int i = 0; i < boxes.size(); i++) {
			double[] box = (double[]) boxes.get(i);
			// Each box adds a line before it (direction -1) and one after it (direction 1) on this
			// axis.
			lines.add(Double.valueOf(grid(box[axis], -1)));
			lines.add(Double.valueOf(grid(box[axis + 2], 1)));
		}
		double[] result = new double[lines.size()];
		int k = 0;
		for (Object line : lines) {
			result[k++] = ((Double) line).doubleValue();
		}
		return result;
	}

	private double grid(double value, int direction) {
		return gridRoutingEnabled ? ChannelRouter.snap(value, gridSpacing, direction) : value;
	}

	/**
	 * True if the step from a to b crosses any box as ChannelRouter.crosses judges it.
	 */
	private static boolean blocked(Point2D a, Point2D b, ArrayList boxes) {
		for (int i = 0; i < boxes.size(); i++) {
			if (ChannelRouter.crosses(a, b, (double[]) boxes.get(i))) {
				return true;
			}
		}
		return false;
	}
}
