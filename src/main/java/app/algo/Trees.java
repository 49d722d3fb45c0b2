/*
 * Static tree helpers over a GraphLayout: findRoot scans the node cursor, distances runs a
 * breadth-first search that ignores edge direction, and findCenter calls distances once per node
 * of a component to score it. The allowed collection given to findCenter goes straight to
 * distances, so every score measures paths inside the same node set.
 */
package app.algo;

import app.layout.GraphLayout;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for graphs that are trees.
 */
public final class Trees {

	private Trees() {
	}

	/**
	 * The root of the tree: the first node without incoming edges, else the first node;
	 * <code>null</code> for an empty graph.
	 */
	public static GraphNode findRoot(GraphLayout graph) {
		ElementCursor nodes = graph.getNodes();
		// The cursor's next() yields the current node without moving on, so the loop below still
		// starts at the first node, and first is returned only when every node has an incoming
		// edge.
		GraphNode first = nodes.hasNext() ? nodes.next() : null;
		for (; nodes.hasNext(); nodes.advance()) {
			if (!nodes.next().incomingEdges().hasNext()) {
				return nodes.next();
			}
		}
		return first;
	}

	/**
	 * The nodes reached from the start node over edges in either direction, in BFS order, with
	 * their distances (Integer). Only the allowed nodes are walked, all if that is
	 * <code>null</code>; each node's BFS parent goes into the parent map if one is given.
	 */
	public static LinkedHashMap distances(GraphNode start, Map parent, Collection allowed) {
		// The map doubles as the visited set and keeps insertion order, so iterating it gives the
		// BFS order; the start is entered at distance 0.
		LinkedHashMap dist = new LinkedHashMap();
		ArrayList queue = new ArrayList();
		dist.put(start, Integer.valueOf(0));
		queue.add(start);
		// The queue is never shrunk: index i is its head, and size() grows while nodes are found,
		// so the loop ends once every queued node has been expanded.
		for (int i = 0; i < queue.size(); i++) {
			GraphNode n = (GraphNode) queue.get(i);
			for (EdgeIterator it = n.edges(); it.hasNext(); it.advance()) {
				GraphNode m = it.next().opposite(n);
				// A node already in dist is skipped, so each node keeps its first, shortest
				// distance and a single parent; the start itself is walked from even when it is
				// not allowed.
				if (!dist.containsKey(m) && (allowed == null || allowed.contains(m))) {
					dist.put(m, Integer.valueOf(((Integer) dist.get(n)).intValue() + 1));
					queue.add(m);
					if (parent != null) {
						parent.put(m, n);
					}
				}
			}
		}
		return dist;
	}

	/**
	 * The centre of a connected set of nodes: the node with the smallest eccentricity, or with
	 * the smallest sum of distances to the others when weighted.
	 */
	public static GraphNode findCenter(List component, boolean weighted, Collection allowed) {
		GraphNode best = null;
		double bestValue = Double.MAX_VALUE;
		for (int i = 0; i < component.size(); i++) {
			GraphNode n = (GraphNode) component.get(i);
			double value = 0;
			// One BFS per node gives its distances. Example on the path a-b-c: b reaches both
			// others at 1, so its eccentricity is 1 against 2 for a and c, and b wins; weighted, b
			// sums 2 against 3. Ties keep the earlier node, and an empty list gives null.
			for (Iterator it = distances(n, null, allowed).values().iterator(); it.hasNext();) {
				int d = ((Integer) it.next()).intValue();
				value = weighted ? value + d : Math.max(value, d);
			}
			if (value < bestValue) {
				best = n;
				bestValue = value;
			}
		}
		return best;
	}
}
