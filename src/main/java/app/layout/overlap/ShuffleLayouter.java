/*
 * Copies node centres, sizes and minimal distances into arrays, repeatedly sweeps all node pairs,
 * pushing any pair that is too close apart on one axis, and writes back only nodes that moved.
 * Sweeps stop when one finds nothing to push or after a fixed number of rounds, so overlaps may
 * remain in crowded graphs. The criterion, point spacing, global shuffle and integer rounding
 * settings shape which axis is used and how far nodes travel.
 */
package app.layout.overlap;

import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

/**
 * Removes node overlaps: while two nodes are closer than their minimal distance, both move apart
 * by half the missing distance, horizontally or vertically as the overlap criterion decides.
 * Nodes that overlap nothing stay where they are.
 */
public class ShuffleLayouter implements Layouter {

	/**
	 * Key of the data provider that gives each node its minimal distance to the other nodes; two
	 * nodes keep the larger of their two distances.
	 */
	public static final Object MIN_DISTANCE_KEY = "ShuffleLayouter.MIN_DISTANCE_KEY";

	/** Moves along the axis on which the node boxes' intersection is narrower. */
	public static final byte INTERSECTION_BOX = 0;

	/** Moves along the axis on which the node centres lie further apart. */
	public static final byte NODE_CENTER = 1;

	/** Moves along the axis that needs the shorter move. */
	public static final byte SHORTEST_MOVE = 2;

	/**
	 * Caps the sweeps so a layout where pushes keep creating new overlaps still ends.
	 */
	private static final int MAX_ROUNDS = 1000;

	private double minimalNodeDistance = 10;
	private byte overlapCriterion = INTERSECTION_BOX;
	private double pointSpacing;
	private boolean globalShuffle;
	private boolean integerCoordinates;

	/**
	 * The minimal distance of nodes when no {@link #MIN_DISTANCE_KEY} provider is registered.
	 */
	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double minimalNodeDistance) {
		this.minimalNodeDistance = minimalNodeDistance;
	}

	public byte getOverlapCriterion() {
		return overlapCriterion;
	}

	public void setOverlapCriterion(byte overlapCriterion) {
		this.overlapCriterion = overlapCriterion;
	}

	/**
	 * Nodes smaller than this (points) are treated as this wide and high.
	 */
	public void setPointSpacing(double pointSpacing) {
		this.pointSpacing = pointSpacing;
	}

	/**
	 * Whether the nodes beyond a moved node move along with it, so that the drawing keeps its
	 * order on that axis.
	 */
	public void setGlobalShuffle(boolean globalShuffle) {
		this.globalShuffle = globalShuffle;
	}

	/**
	 * Whether moved nodes end on whole coordinates (rounded away from where they came from).
	 */
	public void setIntegerCoordinates(boolean integerCoordinates) {
		this.integerCoordinates = integerCoordinates;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		int n = graph.nodeCount();
		GraphNode[] nodes = new GraphNode[n];
		// pos[a][i] and size[a][i]: coordinate and extent of node i on axis a (0 = x, 1 = y)
		double[][] pos = new double[2][n];
		double[][] size = new double[2][n];
		double[] dist = new double[n];
		boolean[] moved = new boolean[n];
		LabelMapType distances = (LabelMapType) graph.getDataProvider(MIN_DISTANCE_KEY);
		ElementCursor c = graph.getNodes();
		for (int i = 0; i < n; i++, c.advance()) {
			GraphNode v = c.next();
			nodes[i] = v;
			pos[0][i] = graph.getCenterX(v);
			pos[1][i] = graph.getCenterY(v);
			size[0][i] = Math.max(graph.getWidth(v), pointSpacing);
			size[1][i] = Math.max(graph.getHeight(v), pointSpacing);
			// With a provider, every node's distance comes from it; the field value is then
			// unused.
			dist[i] = distances == null ? minimalNodeDistance : distances.getDouble(v);
		}
		boolean changed = true;
		for (int round = 0; changed && round < MAX_ROUNDS; round++) {
			changed = false;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double d = Math.max(dist[i], dist[j]);
					double dx = Math.abs(pos[0][j] - pos[0][i]);
					double dy = Math.abs(pos[1][j] - pos[1][i]);
					// the boxes' intersection, and the moves that would end the overlap
					double ix = (size[0][i] + size[0][j]) / 2 - dx;
					double iy = (size[1][i] + size[1][j]) / 2 - dy;
					double mx = ix + d;
					double my = iy + d;
					// A pair needs moving only if it is too close on both axes; a clear gap on
					// either axis already keeps them apart.
					if (mx <= 1e-9 || my <= 1e-9) {
						continue;
					}
					int axis;
					if (overlapCriterion == INTERSECTION_BOX) {
						axis = ix <= iy ? 0 : 1;
					} else if (overlapCriterion == NODE_CENTER) {
						axis = dx >= dy ? 0 : 1;
					} else {
						axis = mx <= my ? 0 : 1;
					}
					push(pos[axis], moved, i, j, axis == 0 ? mx : my);
					// Any push may create new overlaps with pairs already checked, hence another
					// sweep.
					changed = true;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			if (moved[i]) {
				// Unmoved nodes are not written, so they keep their exact original coordinates.
				graph.setCenter(nodes[i], pos[0][i], pos[1][i]);
			}
		}
	}

	/**
	 * Moves nodes i and j apart by the given amount on the axis whose coordinates are given, each
	 * by half; with global shuffle, the nodes beyond each of them move along.
	 */
	private void push(double[] pos, boolean[] moved, int i, int j, double amount) {
		// Equal coordinates count as j ahead, so i moves down the axis and j up.
		double sign = pos[j] >= pos[i] ? 1 : -1;
		// Start positions are held aside because pos[i] or pos[j] may already have moved earlier
		// in this loop when global shuffle tests the other nodes against them.
		double pi = pos[i];
		double pj = pos[j];
		for (int k = 0; k < pos.length; k++) {
			double dir = 0;
			if (k == i || globalShuffle && k != j && sign * (pi - pos[k]) > 0) {
				dir = -sign;
			} else if (k == j || globalShuffle && sign * (pos[k] - pj) > 0) {
				dir = sign;
			}
			if (dir != 0) {
				double p = pos[k] + dir * amount / 2;
				// Rounding is outward, ceiling for forward moves and floor for backward, so no
				// node moves less than half the amount.
				pos[k] = !integerCoordinates ? p : dir > 0 ? Math.ceil(p) : Math.floor(p);
				moved[k] = true;
			}
		}
	}
}
