/*
 * Groups the edges into rows by node pair. For each row of two or more edges it picks a master and
 * builds the master's route from centre to centre. The other edges are then offset by multiples of
 * the line distance along each segment's normal. Rows are keyed by a two-element list of nodes,
 * which relies on List equality, and are kept in a LinkedHashMap so they are processed in edge
 * order. The scope and master flags come from data providers on the graph, which can be removed
 * afterwards.
 */
package app.layout2;

import app.geom.Point2D;
import app.layout.EdgeSettings;
import app.layout.GraphLayout;
import app.layout.LayoutTask;
import app.reflect.EdgeIterator;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphStore;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lays the edges between the same two nodes side by side. In each row one edge, the master,
 * keeps its route (straightened unless the task is incremental); the others get bends that run
 * parallel to it at the line distance, alternately on its left and its right.
 */
class EdgeTask extends LayoutTask {

	EdgeTask(ParallelEdges module) {
	}

	public void initialize() {
		settings = new EdgeSettings();
	}

	public void doLayout(GraphLayout graph) {
		EdgeSettings s = (EdgeSettings) settings;
		LabelMapType scope = (LabelMapType) graph.getDataProvider(EdgeSettings.SELECTED_EDGES_KEY);
		LabelMapType masters = (LabelMapType) graph.getDataProvider(EdgeSettings.MASTER_EDGES_KEY);
		// the edges in scope by node pair, whatever their direction unless it is considered
		LinkedHashMap rows = new LinkedHashMap();
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// Loops are always skipped; when no scope provider is registered, every other edge is
			// in scope.
			if (e.isLoop() || scope != null && !scope.getBool(e)) {
				continue;
			}
			// When direction is not considered, the pair is ordered by node index, so A→B and B→A
			// fall into one row; for example, an edge from node 5 to node 2 is stored under [2,
			// 5].
			boolean forward = s.isConsiderDirection() || e.source().index() < e.target().index();
			List pair = Arrays.asList(new Object[] { forward ? e.source() : e.target(),
					forward ? e.target() : e.source() });
			List row = (List) rows.get(pair);
			if (row == null) {
				row = new ArrayList();
				rows.put(pair, row);
			}
			row.add(e);
		}
		for (Iterator it = rows.values().iterator(); it.hasNext();) {
			List row = (List) it.next();
			// A single edge has nothing to lie beside, so its route is left unchanged.
			if (row.size() > 1) {
				arrange(graph, s, row, masters);
			}
		}
		// Removing the providers requires a GraphStore; on any other graph they stay registered.
		if (s.isResetSelection() && graph instanceof GraphStore) {
			((GraphStore) graph).removeDataProvider(EdgeSettings.SELECTED_EDGES_KEY);
			((GraphStore) graph).removeDataProvider(EdgeSettings.MASTER_EDGES_KEY);
		}
	}

	private void arrange(GraphLayout graph, EdgeSettings s, List row, LabelMapType masters) {
		// Defaults to the first edge of the row; otherwise the first edge the masters provider
		// flags becomes the master.
		GraphEdge master = (GraphEdge) row.get(0);
		for (int i = 0; i < row.size(); i++) {
			if (masters != null && masters.getBool(row.get(i))) {
				master = (GraphEdge) row.get(i);
				break;
			}
		}
		if (!isIncremental()) {
			// Clearing the bends turns the master into a straight line between the two node
			// centres.
			graph.getBends(master).clear();
		}
		GraphNode source = master.source();
		GraphNode target = master.target();
		// the master's route from its source's centre through its bends to its target's centre
		ArrayList route = new ArrayList();
		route.add(new Point2D(graph.getCenterX(source), graph.getCenterY(source)));
		route.addAll(graph.getBends(master));
		route.add(new Point2D(graph.getCenterX(target), graph.getCenterY(target)));
		// the unit normal of each segment, to the left of the direction of travel
		int m = route.size() - 1;
		double[][] normals = new double[m][];
		for (int i = 0; i < m; i++) {
			Point2D a = (Point2D) route.get(i);
			Point2D b = (Point2D) route.get(i + 1);
			double length = Math.hypot(b.x - a.x, b.y - a.y);
			if (length == 0) {
				// a segment without direction: no side to put the others on
				return;
			}
			// For example, a segment from (0,0) to (10,0) gives (0 − 0, 10 − 0) / 10, which is the
			// normal (0, 1).
			normals[i] = new double[] { (a.y - b.y) / length, (b.x - a.x) / length };
		}
		double distance = s.getLineDistance();
		// For example, with line distance 20, node widths across the route of 60 and 40, and 4
		// edges in the row, the distance becomes min(20, 40 / 4) = 10.
		if (s.isAdaptive()) {
			// the row fits across both nodes
			distance = Math.min(distance, Math.min(width(graph, source, normals[0]),
					width(graph, target, normals[m - 1])) / row.size());
		}
		int k = 0;
		for (int i = 0; i < row.size(); i++) {
			GraphEdge e = (GraphEdge) row.get(i);
			if (e != master) {
				k++;
				// The integer division pairs up the offsets: k=1 gives +d, k=2 gives −d, k=3 gives
				// +2d and k=4 gives −2d, so the edges alternate sides and move out one step for
				// every two edges.
				double offset = (k + 1) / 2 * distance * (k % 2 == 1 ? 1 : -1);
				List points = new ArrayList();
				points.add(end(graph, s, source, (Point2D) route.get(0), normals[0], offset, 1));
				for (int j = 1; j < m; j++) {
					// where the parallels of the two segments at the bend meet
					double[] a = normals[j - 1];
					double[] b = normals[j];
					// f scales the bisector a + b so that the point lies offset away from both
					// segments; when the route runs straight on (a = b), the dot product is 1, f =
					// offset / 2, and the shift is exactly offset · a.
					double f = offset / (1 + a[0] * b[0] + a[1] * b[1]);
					Point2D p = (Point2D) route.get(j);
					points.add(new Point2D(p.x + f * (a[0] + b[0]), p.y + f * (a[1] + b[1])));
				}
				points.add(end(graph, s, target, (Point2D) route.get(m), normals[m - 1], offset, -1));
				// The points run from the master's source; an edge stored the other way round gets
				// them reversed, so that its bends run from its own source.
				if (e.source() != source) {
					Collections.reverse(points);
				}
				PointList bends = graph.getBends(e);
				bends.clear();
				bends.addAll(points);
			}
		}
	}

	/** The width of the node across a route with the given normal. */
	private static double width(GraphLayout graph, GraphNode n, double[] normal) {
		// For example, a horizontal route has the normal (0, ±1), so the width across it is the
		// node's height.
		return Math.abs(normal[0]) * graph.getWidth(n) + Math.abs(normal[1]) * graph.getHeight(n);
	}

	/**
	 * The bend at one end of the parallel at the offset: where it leaves the node; with joined
	 * ends, the join distance past the point where the route leaves the node, so that the edges of
	 * the row meet at the node's centre. The sign is 1 at the source and -1 at the target.
	 */
	private static Point2D end(GraphLayout graph, EdgeSettings s, GraphNode n, Point2D c,
			double[] normal, double offset, int sign) {
		// (ux, uy) is the normal turned to point along the segment, away from the node: with sign
		// 1 it points toward the target, with sign −1 toward the source.
		double ux = sign * normal[1];
		double uy = -sign * normal[0];
		// With joined ends, the exit is measured from the route's centre line, so every edge of
		// the row gets its end bend at the same distance along the route, shifted only sideways.
		if (s.isJoinsEnds()) {
			double t = exit(graph, n, c.x, c.y, ux, uy) + s.getJoinDistance();
			return new Point2D(c.x + t * ux + offset * normal[0], c.y + t * uy + offset * normal[1]);
		}
		double x = c.x + offset * normal[0];
		double y = c.y + offset * normal[1];
		// Without joined ends, the exit is measured from the offset point itself, so the bend
		// lands on the node's border.
		double t = exit(graph, n, x, y, ux, uy);
		return new Point2D(x + t * ux, y + t * uy);
	}

	/** How far the point can move in the direction (ux, uy) before it leaves the node. */
	private static double exit(GraphLayout graph, GraphNode n, double x, double y, double ux,
			double uy) {
		// A zero component never limits the move, hence MAX_VALUE; otherwise this is the distance
		// to the side the direction points at. For example, centre x 0, width 40, x 5 and ux 1
		// give (20 − 5) / 1 = 15.
		double tx = ux == 0 ? Double.MAX_VALUE
				: (graph.getCenterX(n) + Math.signum(ux) * graph.getWidth(n) / 2 - x) / ux;
		double ty = uy == 0 ? Double.MAX_VALUE
				: (graph.getCenterY(n) + Math.signum(uy) * graph.getHeight(n) / 2 - y) / uy;
		// Clamped to 0 for a point already outside the node on that side.
		return Math.max(0, Math.min(tx, ty));
	}
}
