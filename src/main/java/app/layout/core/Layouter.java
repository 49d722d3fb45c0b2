/*
 * Lays out a tree in two passes. measure walks depth first from the root, asks each node's placer
 * for child offsets relative to the node's centre, records them by edge and returns the subtree's
 * bounds. place then walks from the root and turns those offsets into absolute centres and bend
 * points. The seen set lets each node be entered once, so a node reached by several edges hangs
 * under the first.
 */
package app.layout.core;

import app.algo.Trees;
import app.algorithms.settings.LayoutParameters;
import app.layout.GraphLayout;
import app.layout.tree.BasicNodePlacer;
import app.reflect.EdgeIterator;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The generic tree layouter. Bottom up, each node's {@link NodePlacer} (from the data provider
 * under {@link #NODE_VALUE_PROVIDER_KEY}, a centred row below the node if there is none) places
 * the subtrees of its children around it; then the subtrees are moved into place from the root,
 * which keeps its position. The tree is the one spanned from {@link Trees#findRoot} along
 * outgoing edges; edges outside it become straight lines.
 */
public class Layouter implements app.layout.Layouter {

	/** Key of the map of the nodes' layout data. */
	public static final Object LAYOUT_DATA_KEY = "app.layout.core.Layouter.LAYOUT_DATA_KEY";
	/** Key of the data provider that gives each node's {@link NodePlacer}. */
	public static final Object NODE_VALUE_PROVIDER_KEY = "app.layout.core.Layouter.NODE_VALUE_PROVIDER_KEY";

	/**
	 * Shared by all instances and used whenever a node has no NodePlacer in the provider.
	 */
	private static final NodePlacer DEFAULT_PLACER = new BasicNodePlacer();

	private LayoutParameters parameters = new LayoutParameters();

	public void setParameters(LayoutParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * True for trees: every node reached from the root, one edge fewer than nodes.
	 */
	public boolean canLayout(GraphLayout graph) {
		// An empty graph counts as a tree.
		if (graph.nodeCount() == 0) {
			return true;
		}
		HashSet seen = new HashSet();
		// measure runs here only for its reach; placements go into a throwaway map and the default
		// placer is used everywhere.
		measure(graph, Trees.findRoot(graph), null, new HashMap(), seen);
		// Every node must be reached and there must be exactly n - 1 edges, so a graph of 5 nodes
		// needs 4 edges.
		return seen.size() == graph.nodeCount() && graph.edgeCount() == graph.nodeCount() - 1;
	}

	public void doLayout(GraphLayout graph) {
		if (graph.nodeCount() == 0) {
			return;
		}
		HashMap placed = new HashMap();
		GraphNode root = Trees.findRoot(graph);
		measure(graph, root, (LabelMapType) graph.getDataProvider(NODE_VALUE_PROVIDER_KEY), placed,
				new HashSet());
		// Bends are cleared after measure and before place, which appends the tree bends. Without
		// the clear, bends from an earlier run would remain, and edges outside the tree end up
		// with none.
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			graph.getBends(it.next()).clear();
		}
		place(graph, root, placed);
	}

	/**
	 * Places the children of the node's subtree relative to their parents; returns the subtree's
	 * bounds relative to the node's centre.
	 */
	private Rectangle2D measure(GraphLayout graph, GraphNode node, LabelMapType provider,
			HashMap placed, HashSet seen) {
		seen.add(node);
		ArrayList edges = new ArrayList();
		for (EdgeIterator it = node.outgoingEdges(); it.hasNext(); it.advance()) {
			// Each child is marked before any recursion, so a target that was already seen, even
			// under a sibling, is not taken twice.
			if (seen.add(it.next().target())) {
				edges.add(it.next());
			}
		}
		Rectangle2D[] subtrees = new Rectangle2D[edges.size()];
		for (int i = 0; i < subtrees.length; i++) {
			subtrees[i] = measure(graph, ((GraphEdge) edges.get(i)).target(), provider, placed, seen);
		}
		double w = graph.getWidth(node);
		double h = graph.getHeight(node);
		// Bounds start as the node's own box, centred on the origin.
		Rectangle2D bounds = new Rectangle2D.Double(-w / 2, -h / 2, w, h);
		if (subtrees.length > 0) {
			Object value = provider == null ? null : provider.get(node);
			NodePlacer placer = value instanceof NodePlacer ? (NodePlacer) value : DEFAULT_PLACER;
			double[][] offsets = placer.placeChildren(w, h, subtrees, parameters.getSpacing());
			for (int i = 0; i < subtrees.length; i++) {
				placed.put(edges.get(i), offsets[i]);
				Rectangle2D b = subtrees[i];
				// For a 20 by 10 node whose child subtree (-5,-5,10,10) sits at offset (0,30),
				// this adds (-5,25,10,10), giving bounds (-10,-5,20,40).
				bounds.add(new Rectangle2D.Double(b.getX() + offsets[i][0], b.getY() + offsets[i][1],
						b.getWidth(), b.getHeight()));
			}
		}
		return bounds;
	}

	private void place(GraphLayout graph, GraphNode node, HashMap placed) {
		double x = graph.getCenterX(node);
		double y = graph.getCenterY(node);
		for (EdgeIterator it = node.outgoingEdges(); it.hasNext(); it.advance()) {
			double[] o = (double[]) placed.get(it.next());
			if (o != null) {
				// The child's centre is set before the recursion, so its own children are placed
				// from its new position.
				graph.setCenter(it.next().target(), x + o[0], y + o[1]);
				PointList bends = graph.getBends(it.next());
				// Entries after the first pair are bend points, also relative to the parent's
				// centre, read two at a time.
				for (int j = 2; j < o.length; j += 2) {
					bends.add(x + o[j], y + o[j + 1]);
				}
				place(graph, it.next().target(), placed);
			}
		}
	}
}
