/*
 * Builds every candidate path from a small fixed set of bend patterns, simplifies each one, drops
 * those that are not orthogonal, scores the rest, and returns the inner points of the cheapest.
 * Its own PathFindingOptions supply the minimum distance, the grid settings and the affected edges
 * key. The channels come from the padded node boxes: each box contributes two x and two y
 * candidates, plus one midpoint per axis.
 */
package app.layouter.routing;

import app.geom.Point2D;
import app.layout.GraphLayout;
import app.layouter.PathFinder;
import app.reflect.GraphEdge;
import app.reflect.PointList;

import java.util.ArrayList;
import java.util.Set;

/**
 * Finds the cheapest path of a few patterns: a straight line, the two L shapes, and the paths
 * with two bends whose middle segment runs in a channel, vertical at an x or horizontal at a y
 * beside a node (at the minimum distance from it, on the grid with grid routing) or halfway
 * between the ends. A path costs its length (in units of the ends' distance), the bend cost
 * factor per bend, the edge crossing cost per crossed edge, the node crossing cost per node it
 * comes closer to than the minimum distance and once more per node it crosses, and the
 * additional cost.
 */
public class PatternPathFinder extends PathFindingOptions implements PathFinder {

	private double bendCostFactor = 1;
	private double edgeCrossingCost = 5;
	private double nodeCrossingCost = 50;
	private double additionalCost;

	public double getBendCostFactor() {
		return bendCostFactor;
	}

	public void setBendCostFactor(double bendCostFactor) {
		this.bendCostFactor = bendCostFactor;
	}

	public double getEdgeCrossingCost() {
		return edgeCrossingCost;
	}

	public void setEdgeCrossingCost(double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}

	public double getNodeCrossingCost() {
		return nodeCrossingCost;
	}

	public void setNodeCrossingCost(double nodeCrossingCost) {
		this.nodeCrossingCost = nodeCrossingCost;
	}

	public void setAdditionalCost(double additionalCost) {
		this.additionalCost = additionalCost;
	}

	public PointList findPath(GraphLayout graph, GraphEdge edge, Set routed) {
		ArrayList ends = ChannelRouter.path(graph, edge);
		Point2D s = (Point2D) ends.get(0);
		Point2D t = (Point2D) ends.get(ends.size() - 1);
		// The padded boxes measure nearness and the unpadded ones actual overlap, so a path
		// through a node is counted in both and pays the node crossing cost twice.
		ArrayList padded = ChannelRouter.obstacles(graph, edge, getMinimumDistance());
		ArrayList boxes = ChannelRouter.obstacles(graph, edge, 0);
		ArrayList segments = ChannelRouter.fixedSegments(graph, edge, getAffectedEdgesKey(), routed);
		ArrayList xs = channels(s.x, t.x, padded, 0);
		ArrayList ys = channels(s.y, t.y, padded, 1);

		ArrayList candidates = new ArrayList();
		// An empty bend array stands for the straight line, which survives only when the two ends
		// share an x or a y.
		candidates.add(new Point2D[0]);
		// The two L shapes: horizontal first, then vertical first.
		candidates.add(new Point2D[] { new Point2D(t.x, s.y) });
		candidates.add(new Point2D[] { new Point2D(s.x, t.y) });
		for (int i = 0; i < xs.size(); i++) {
			double x = ((Double) xs.get(i)).doubleValue();
			candidates.add(new Point2D[] { new Point2D(x, s.y), new Point2D(x, t.y) });
		}
		for (int i = 0; i < ys.size(); i++) {
			double y = ((Double) ys.get(i)).doubleValue();
			candidates.add(new Point2D[] { new Point2D(s.x, y), new Point2D(t.x, y) });
		}

		ArrayList best = null;
		double bestCost = Double.POSITIVE_INFINITY;
		// The Manhattan distance between the ends, at least 1 so that coincident ends do not
		// divide by zero; for example, ends at (0,0) and (30,40) give a unit of 70, so an L path
		// contributes exactly 1 for its length.
		double unit = Math.max(1, Math.abs(t.x - s.x) + Math.abs(t.y - s.y));
		for (int c = 0; c < candidates.size(); c++) {
			Point2D[] bends = (Point2D[]) candidates.get(c);
			ArrayList path = new ArrayList();
			path.add(s);
			path.addAll(java.util.Arrays.asList(bends));
			path.add(t);
			// Simplifying first merges bends that fall onto the ends, so a channel at the source's
			// x becomes an L with one bend, not a path with two.
			path = ChannelRouter.simplify(path);
			// Only the straight-line candidate can fail this check, when the ends differ in both x
			// and y.
			if (!orthogonal(path)) {
				continue;
			}
			double length = 0;
			int crossings = 0;
			for (int i = 0; i + 1 < path.size(); i++) {
				Point2D a = (Point2D) path.get(i);
				Point2D b = (Point2D) path.get(i + 1);
				length += Math.abs(b.x - a.x) + Math.abs(b.y - a.y);
				crossings += ChannelRouter.edgeCrossings(a, b, segments);
			}
			// path.size() − 2 is the bend count after simplification; for example, with the
			// defaults, an L path of length 70 with unit 70, one edge crossing and no nearby nodes
			// costs 1 + 1 + 5 = 7.
			double cost = length / unit + bendCostFactor * (path.size() - 2)
					+ edgeCrossingCost * crossings + nodeCrossingCost
					* (ChannelRouter.nodeCrossings(path, padded) + ChannelRouter.nodeCrossings(path, boxes))
					+ additionalCost;
			// The strict less-than keeps the earliest candidate on a tie, so the straight line and
			// then the L shapes win ties against the channel paths.
			if (cost < bestCost) {
				bestCost = cost;
				best = path;
			}
		}
		PointList result = new PointList();
		// Drops the first and last points, which are the node centres, leaving only the bends.
		result.addAll(best.subList(1, best.size() - 1));
		return result;
	}

	/**
	 * The coordinates on the axis (0 = x, 1 = y) that a middle segment may run at: beside each
	 * box and halfway between the ends.
	 */
	private ArrayList channels(double from, double to, ArrayList boxes, int axis) {
		ArrayList result = new ArrayList();
		// The midpoint snaps to the nearest grid line, while box edges snap outward (the low side
		// down, the high side up), so a channel never moves into a padded box.
		result.add(Double.valueOf(grid((from + to) / 2, 0)));
		for (int i = 0; i < boxes.size(); i++) {
			double[] box = (double[]) boxes.get(i);
			// box[axis] is the box's low edge and box[axis + 2] its high edge, following the {x1,
			// y1, x2, y2} layout of obstacles.
			result.add(Double.valueOf(grid(box[axis], -1)));
			result.add(Double.valueOf(grid(box[axis + 2], 1)));
		}
		return result;
	}

	private double grid(double value, int direction) {
		return isGridRoutingEnabled() ? ChannelRouter.snap(value, getGridSpacing(), direction) : value;
	}

	private static boolean orthogonal(ArrayList path) {
		for (int i = 0; i + 1 < path.size(); i++) {
			Point2D a = (Point2D) path.get(i);
			Point2D b = (Point2D) path.get(i + 1);
			if (a.x != b.x && a.y != b.y) {
				return false;
			}
		}
		return true;
	}
}
