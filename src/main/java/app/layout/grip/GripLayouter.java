/*
 * Computes a force-directed layout. arrange gathers the nodes into index arrays and builds
 * undirected adjacency lists without duplicates, then picks start positions and counts hops
 * between all pairs once. It runs initialRounds plus finalRounds of moveOnce as the temperature
 * falls, can remove box overlaps, and finally writes the centres back. Every step shares the x, y
 * and radius arrays, indexed in the order of graph.getNodes(). A round reads only the positions
 * from before it and writes all new ones at its end, so neither node order nor threading changes
 * the result.
 */
package app.layout.grip;

import app.layout.GraphLayout;
import app.layout.LayoutAlgorithm;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.stream.IntStream;

/**
 * A force-directed layouter. The nodes start from a breadth-first placement around the node of
 * highest degree (smart initial placement) or at random. In the initial rounds springs join every
 * two nodes of a component, as long as the shortest path between them, so the drawing unfolds; in
 * the final rounds only edges pull, to the preferred edge length, and other nodes push each other
 * apart while they are closer than that. Lengths are measured between the nodes' circles when node
 * sizes are used, and then overlapping nodes are pushed apart at the end. A node moves at most by
 * the temperature, which cools round by round. In deterministic mode the random choices come from
 * a fixed seed. With multi-threading the moves of one round are computed in parallel, which gives
 * the same result as one thread. Path lengths are kept for all pairs, so memory grows with the
 * square of the node count.
 */
public class GripLayouter extends LayoutAlgorithm {

	/** Space kept between node boxes when overlaps are removed. */
	private static final double GAP = 1;

	/**
	 * Free gap that edges aim for between two node circles; it also separates the components of
	 * the initial placement.
	 */
	private int preferredEdgeLength = 60;
	private int initialRounds = 20;
	private int finalRounds = 30;
	/**
	 * Percent of the initial placement's diagonal, read once per arrange call to set the first
	 * round's move cap.
	 */
	private int initialTemperature = 20;
	private boolean smartInitialPlacement = true;
	private boolean useNodeSizes = true;
	/**
	 * When true, every random draw comes from a Random seeded with 0, so repeated runs on the same
	 * graph match.
	 */
	private boolean deterministic;
	private boolean allowMultiThreading;

	public int getPreferredEdgeLength() {
		return preferredEdgeLength;
	}

	public void setPreferredEdgeLength(int preferredEdgeLength) {
		this.preferredEdgeLength = preferredEdgeLength;
	}

	public int getInitialRounds() {
		return initialRounds;
	}

	public void setInitialRounds(int initialRounds) {
		this.initialRounds = initialRounds;
	}

	public int getFinalRounds() {
		return finalRounds;
	}

	public void setFinalRounds(int finalRounds) {
		this.finalRounds = finalRounds;
	}

	/**
	 * The largest move of a node in the first round, in percent of the size of the initial
	 * placement.
	 */
	public int getInitialTemperature() {
		return initialTemperature;
	}

	public void setInitialTemperature(int initialTemperature) {
		this.initialTemperature = initialTemperature;
	}

	public void setSmartInitialPlacement(boolean smartInitialPlacement) {
		this.smartInitialPlacement = smartInitialPlacement;
	}

	public boolean isUseNodeSizes() {
		return useNodeSizes;
	}

	public void setUseNodeSizes(boolean useNodeSizes) {
		this.useNodeSizes = useNodeSizes;
	}

	public boolean isDeterministic() {
		return deterministic;
	}

	public void setDeterministic(boolean deterministic) {
		this.deterministic = deterministic;
	}

	public void setAllowMultiThreading(boolean allowMultiThreading) {
		this.allowMultiThreading = allowMultiThreading;
	}

	protected void arrange(GraphLayout graph) {
		int n = graph.nodeCount();
		GraphNode[] nodes = new GraphNode[n];
		// Maps each node to its array slot so that edges can be turned into index pairs.
		HashMap index = new HashMap();
		double[] radius = new double[n];
		ArrayList[] adjacent = new ArrayList[n];
		int i = 0;
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance(), i++) {
			nodes[i] = c.next();
			index.put(nodes[i], Integer.valueOf(i));
			adjacent[i] = new ArrayList();
			if (useNodeSizes) {
				// Radius of the circle around the node's box, half its diagonal: a 30 by 40 box
				// gives 25. It stays 0 when sizes are off, so all lengths run centre to centre.
				radius[i] = Math.hypot(graph.getWidth(nodes[i]), graph.getHeight(nodes[i])) / 2;
			}
		}
		for (EdgeIterator c = graph.getEdges(); c.hasNext(); c.advance()) {
			GraphEdge e = c.next();
			int s = ((Integer) index.get(e.source())).intValue();
			int t = ((Integer) index.get(e.target())).intValue();
			// Drops self-loops and repeated edges in either direction; because both lists are
			// always filled together, checking one list is enough.
			if (s != t && !adjacent[s].contains(Integer.valueOf(t))) {
				adjacent[s].add(Integer.valueOf(t));
				adjacent[t].add(Integer.valueOf(s));
			}
		}
		Random random = deterministic ? new Random(0) : new Random();
		double[] x = new double[n];
		double[] y = new double[n];
		if (smartInitialPlacement) {
			placeBreadthFirst(adjacent, radius, x, y, random);
		} else {
			// as many edges wide as the root of the node count
			double side = (preferredEdgeLength + 2 * average(radius)) * Math.sqrt(n);
			for (i = 0; i < n; i++) {
				x[i] = random.nextDouble() * side;
				y[i] = random.nextDouble() * side;
			}
		}
		// Computed once, since graph distances do not change while the nodes move.
		int[][] hops = hops(adjacent);
		// The cap scales with the spread of the start positions: 20 percent of a 500 diagonal lets
		// a node move at most 100 in round 0.
		double hottest = initialTemperature / 100.0 * diagonal(x, y);
		for (int round = 0; round < initialRounds + finalRounds; round++) {
			// The initial rounds cool from the full temperature to a tenth, the final rounds
			// from a tenth to nothing.
			double temperature = round < initialRounds
					? hottest * (1 - 0.9 * round / initialRounds)
					: hottest * 0.1 * (initialRounds + finalRounds - round) / finalRounds;
			// Final rounds are local, so only direct neighbours keep springs. With the defaults of
			// 20 and 30 rounds and a hottest value of 100, round 10 moves at most 55, round 20 at
			// most 10 and round 49 about 0.33.
			moveOnce(hops, radius, x, y, temperature, round >= initialRounds);
		}
		if (useNodeSizes) {
			// Runs after the last round, so no spring can pull the boxes back into overlap.
			removeOverlaps(graph, nodes, x, y);
		}
		for (i = 0; i < n; i++) {
			graph.setCenter(nodes[i], x[i], y[i]);
		}
	}

	/**
	 * Centre-to-centre length of one edge, the gap plus both radii: 60 + 25 + 10 gives 95.
	 */
	private double ideal(double[] radius, int i, int j) {
		return preferredEdgeLength + radius[i] + radius[j];
	}

	/**
	 * The length of the diagonal of the box around the given points.
	 */
	private static double diagonal(double[] x, double[] y) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < x.length; i++) {
			minX = Math.min(minX, x[i]);
			minY = Math.min(minY, y[i]);
			maxX = Math.max(maxX, x[i]);
			maxY = Math.max(maxY, y[i]);
		}
		return Math.hypot(maxX - minX, maxY - minY);
	}

	private static double average(double[] values) {
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		// An empty array gives 0 instead of dividing by zero.
		return values.length == 0 ? 0 : sum / values.length;
	}

	/**
	 * Places each component breadth-first from its node of highest degree: the neighbours of a
	 * placed node go at the ideal distance from it, spread over the side that faces away from the
	 * node it was reached from. Components are put side by side.
	 */
	private void placeBreadthFirst(ArrayList[] adjacent, double[] radius, double[] x, double[] y,
			Random random) {
		int n = x.length;
		boolean[] placed = new boolean[n];
		// Direction in radians in which each node was reached; its children fan out around it.
		double[] away = new double[n];
		// Left edge for the next component: the rightmost circle of the previous one plus one edge
		// gap.
		double right = 0;
		for (int placedCount = 0; placedCount < n;) {
			int root = -1;
			// The root is the unplaced node with the most neighbours; because the comparison is
			// strict, ties go to the lowest index.
			for (int i = 0; i < n; i++) {
				if (!placed[i] && (root < 0 || adjacent[i].size() > adjacent[root].size())) {
					root = i;
				}
			}
			// The root's circle touches the current left edge.
			x[root] = right + radius[root];
			y[root] = 0;
			placed[root] = true;
			placedCount++;
			double maxX = x[root] + radius[root];
			ArrayDeque queue = new ArrayDeque();
			queue.add(Integer.valueOf(root));
			while (!queue.isEmpty()) {
				int u = ((Integer) queue.poll()).intValue();
				ArrayList children = new ArrayList();
				for (int k = 0; k < adjacent[u].size(); k++) {
					Integer v = (Integer) adjacent[u].get(k);
					if (!placed[v.intValue()]) {
						children.add(v);
						// Marked as soon as it is found, so a node reachable from several placed
						// nodes takes only the first one's position.
						placed[v.intValue()] = true;
					}
				}
				// The root fans its children over a full circle. Every other node uses a half
				// circle centred on its own away direction, so its children face away from its
				// parent.
				double span = u == root ? 2 * Math.PI : Math.PI;
				for (int k = 0; k < children.size(); k++) {
					int v = ((Integer) children.get(k)).intValue();
					// Children take the centres of equal slices of the span plus up to 0.1 radian
					// of jitter: a non-root with away 0 and two children gets about -π/4 and π/4.
					double angle = away[u] - span / 2 + span * (k + 0.5) / children.size()
							+ (random.nextDouble() - 0.5) * 0.2;
					x[v] = x[u] + ideal(radius, u, v) * Math.cos(angle);
					y[v] = y[u] + ideal(radius, u, v) * Math.sin(angle);
					away[v] = angle;
					maxX = Math.max(maxX, x[v] + radius[v]);
					queue.add(Integer.valueOf(v));
					placedCount++;
				}
			}
			// Places the next component one edge gap to the right of this one.
			right = maxX + preferredEdgeLength;
		}
	}

	/**
	 * The number of edges on a shortest path between every two nodes; -1 if there is none.
	 */
	private static int[][] hops(ArrayList[] adjacent) {
		int n = adjacent.length;
		int[][] hops = new int[n][n];
		for (int s = 0; s < n; s++) {
			// -1 marks unreached nodes, so pairs in different components stay -1.
			Arrays.fill(hops[s], -1);
			hops[s][s] = 0;
			ArrayDeque queue = new ArrayDeque();
			queue.add(Integer.valueOf(s));
			while (!queue.isEmpty()) {
				int u = ((Integer) queue.poll()).intValue();
				for (int k = 0; k < adjacent[u].size(); k++) {
					int v = ((Integer) adjacent[u].get(k)).intValue();
					// The first visit in a breadth-first search is by a shortest path, so the hop
					// count is never overwritten.
					if (hops[s][v] < 0) {
						hops[s][v] = hops[s][u] + 1;
						queue.add(Integer.valueOf(v));
					}
				}
			}
		}
		return hops;
	}

	/**
	 * One round: every node moves to where its springs would hold it, by at most the temperature.
	 * A spring is as long as the path between its nodes, and weaker the longer it is. Nodes of
	 * other components, and in a local round all nodes not adjacent, only push a node away while
	 * they are closer than one edge. All moves are taken from the positions before the round.
	 */
	private void moveOnce(int[][] hops, double[] radius, double[] x, double[] y, double temperature,
			boolean local) {
		int n = x.length;
		// Extra spring length per hop beyond the first: one edge gap plus the average node
		// diameter.
		double step = preferredEdgeLength + 2 * average(radius);
		double[] nx = new double[n];
		double[] ny = new double[n];
		// Each index writes only its own nx and ny slots and reads only the old x and y, so the
		// parallel stream needs no locking.
		IntStream indices = IntStream.range(0, n);
		if (allowMultiThreading) {
			indices = indices.parallel();
		}
		indices.forEach(i -> {
			double sx = 0;
			double sy = 0;
			double weights = 0;
			for (int j = 0; j < n; j++) {
				// A pair only pushes when no path joins it, or, in a local round, when the two
				// nodes are not neighbours.
				boolean pushOnly = hops[i][j] < 0 || local && hops[i][j] > 1;
				// Springs lengthen by step for each hop beyond the first: with a gap of 60 and
				// zero radii, nodes three hops apart get 60 + 2·60 = 180.
				double len = ideal(radius, i, j) + (pushOnly ? 0 : (hops[i][j] - 1) * step);
				double ex = x[i] - x[j];
				double ey = y[i] - y[j];
				double d = Math.hypot(ex, ey);
				// Skips the node itself, and push-only pairs that are already far enough apart and
				// so exert no force.
				if (j == i || pushOnly && d >= len) {
					continue;
				}
				// Without this step, ex / d below would be 0/0 and give NaN.
				if (d == 0) {
					// coinciding nodes: part them in a direction that depends on the pair only
					ex = i - j;
					ey = 1;
					d = Math.hypot(ex, ey);
				}
				// Weight 1/len² lets short springs dominate. Each pair votes for the point at
				// distance len from j, on the line from j through i.
				double w = 1 / (len * len);
				sx += w * (x[j] + len * ex / d);
				sy += w * (y[j] + len * ey / d);
				weights += w;
			}
			nx[i] = x[i];
			ny[i] = y[i];
			// A node with no contributing pair stays where it is.
			if (weights > 0) {
				// Heads toward the weighted mean of the votes, capped at the temperature: a wanted
				// move of 30 at temperature 10 is scaled by 1/3.
				double mx = sx / weights - x[i];
				double my = sy / weights - y[i];
				double length = Math.hypot(mx, my);
				double scale = length > temperature ? temperature / length : 1;
				nx[i] += mx * scale;
				ny[i] += my * scale;
			}
		});
		// Positions are replaced only after every node has been computed.
		System.arraycopy(nx, 0, x, 0, n);
		System.arraycopy(ny, 0, y, 0, n);
	}

	/**
	 * Pushes apart every two nodes whose boxes overlap, along the axis of the smaller overlap,
	 * until no boxes overlap.
	 */
	private void removeOverlaps(GraphLayout graph, GraphNode[] nodes, double[] x, double[] y) {
		// Repeats full passes until one pass moves nothing, because a push can create new overlaps
		// elsewhere.
		boolean moved = true;
		while (moved) {
			moved = false;
			for (int i = 0; i < nodes.length; i++) {
				for (int j = i + 1; j < nodes.length; j++) {
					double ex = x[j] - x[i];
					double ey = y[j] - y[i];
					// ox and oy are how deep the two boxes overlap along each axis; they overlap
					// only when both are positive.
					double ox = (graph.getWidth(nodes[i]) + graph.getWidth(nodes[j])) / 2 - Math.abs(ex);
					double oy = (graph.getHeight(nodes[i]) + graph.getHeight(nodes[j])) / 2 - Math.abs(ey);
					if (ox <= 0 || oy <= 0) {
						continue;
					}
					moved = true;
					// Parts the pair along the shallower axis, each box moving half of the overlap
					// plus GAP: boxes 40 wide with centres 30 apart overlap by 10, move 5.5 each
					// and end 41 apart.
					if (ox < oy) {
						// When ex is 0, j moves in the positive direction, so boxes that share a
						// centre still part.
						double push = (ox + GAP) / 2 * (ex < 0 ? -1 : 1);
						x[i] -= push;
						x[j] += push;
					} else {
						double push = (oy + GAP) / 2 * (ey < 0 ? -1 : 1);
						y[i] -= push;
						y[j] += push;
					}
				}
			}
		}
	}
}
