/*
 * Holds a graph with its selection, its current view and per-element realizers and labels made on
 * first request. The selection is one set that holds nodes and edges alike, and the selected-node
 * and selected-edge cursors filter the graph's own order through it. Swapping the view with
 * setCanvas saves the previous view and a copy of the selection, which restoreState puts back.
 * Commit and refresh repaint only when the view is a GraphCanvas.
 */
package app.graph.context;

import app.geom.Point2D;
import app.graph.EdgeLabel;
import app.graph.EdgeLabels;
import app.graph.NodeLabel;
import app.graph.NodeLabels;
import app.layout.GraphLayout;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphStore;
import app.reflect.NodeList;
import app.reflect.PointList;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The graph document that actions run on: the graph, its selection, the view it is shown in, the
 * default URL it is read from and written to, a lock and transactions.
 */
public class DataContext extends GraphStore implements GraphLayout {

	/**
	 * Reentrant, so a thread that holds it may lock again but must unlock as many times.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	private final HashSet selection = new HashSet();
	private GraphObject graphObject;
	private URL defaultUrl;
	private int openTransactions;
	/**
	 * Starts as no view and an empty selection, so restoreState works even before any setCanvas.
	 */
	private Object[] state = { null, new HashSet() };
	/**
	 * Weak keys: a cached realizer or label list goes away once its edge or node is no longer
	 * referenced elsewhere. Nodes and edges share the labels map.
	 */
	private final WeakHashMap realizers = new WeakHashMap();
	private final WeakHashMap labels = new WeakHashMap();

	public DataContext() {
	}

	/**
	 * The view this graph is shown in; <code>null</code> if there is none.
	 */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/**
	 * Shows this graph in the given view, saving the view shown so far and the selection as the
	 * state that {@link #restoreState} restores.
	 */
	public void setCanvas(GraphCanvas canvas) {
		// Saves the view being replaced, not the new one, and copies the selection so that later
		// selecting does not alter the saved state.
		state = new Object[] { graphObject, new HashSet(selection) };
		this.graphObject = canvas;
	}

	/**
	 * The state saved when the view was last swapped by {@link #setCanvas}.
	 */
	public Object getState() {
		return state;
	}

	/**
	 * Puts back the view and the selection of a state from {@link #getState}.
	 */
	public void restoreState(Object state) {
		// Expects the two-element array that getState returns; any other object fails the casts.
		Object[] saved = (Object[]) state;
		graphObject = (GraphObject) saved[0];
		selection.clear();
		selection.addAll((Collection) saved[1]);
	}

	public URL getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(URL url) {
		this.defaultUrl = url;
	}

	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

	public void beginTransaction() {
		openTransactions++;
	}

	public boolean isInTransaction() {
		return openTransactions > 0;
	}

	/**
	 * Prepares the graph for a change made from another thread.
	 */
	public void prepare() {
		beginTransaction();
	}

	/**
	 * Ends the preparation; the change itself follows.
	 */
	public void finish() {
		refresh();
	}

	/**
	 * Ends the open transaction and shows the result.
	 */
	public void commit() {
		// The count never drops below zero, and the view is refreshed even when no transaction was
		// open.
		if (openTransactions > 0) {
			openTransactions--;
		}
		refresh();
	}

	/**
	 * Updates the view, if there is one.
	 */
	public void refresh() {
		if (graphObject instanceof GraphCanvas) {
			((GraphCanvas) graphObject).refresh();
		}
	}

	public boolean isSelected(Object element) {
		return selection.contains(element);
	}

	/**
	 * A cursor over the selected edges in their order.
	 */
	public EdgeIterator getSelectedEdges() {
		EdgeIteratorImpl selected = new EdgeIteratorImpl();
		// Walks all edges in graph order and keeps the selected ones, so the result follows edge
		// order, not the order in which they were selected.
		for (EdgeIterator it = getEdges(); it.hasNext(); it.advance()) {
			if (isSelected(it.next())) {
				selected.add(it.next());
			}
		}
		return selected;
	}

	/**
	 * A cursor over the selected nodes in their order.
	 */
	public ElementCursor getSelectedNodes() {
		NodeList selected = new NodeList();
		for (ElementCursor it = getNodes(); it.hasNext(); it.advance()) {
			if (isSelected(it.next())) {
				selected.add(it.next());
			}
		}
		return selected;
	}

	public void setSelected(Object element, boolean selected) {
		if (selected) {
			selection.add(element);
		} else {
			selection.remove(element);
		}
	}

	/**
	 * The nodes that the given node's outgoing edges lead to, in edge order.
	 */
	public ElementCursor neighborsOf(GraphNode node) {
		NodeList successors = new NodeList();
		// Follows outgoing edges only, so predecessors are not included.
		for (EdgeIterator ec = node.outgoingEdges(); ec.hasNext(); ec.advance()) {
			successors.add(ec.next().target());
		}
		return successors;
	}

	/**
	 * The selected edge that comes first in the edge order; <code>null</code> if no edge is
	 * selected.
	 */
	public GraphEdge getEdge() {
		EdgeIterator selected = getSelectedEdges();
		return selected.hasNext() ? selected.next() : null;
	}

	/**
	 * Paints the given edge as a line from its source's centre through its bends to its target's
	 * centre.
	 */
	public Drawable painterFor(GraphEdge edge) {
		// The path is built now, so the returned painter keeps this shape after nodes or bends
		// move.
		final Path2D path = new Path2D.Double();
		path.moveTo(getCenterX(edge.source()), getCenterY(edge.source()));
		PointList bends = getBends(edge);
		for (int i = 0; i < bends.size(); i++) {
			Point2D p = bends.getPoint(i);
			path.lineTo(p.x, p.y);
		}
		path.lineTo(getCenterX(edge.target()), getCenterY(edge.target()));
		return new Drawable() {
			public void paint(Graphics2D g) {
				g.draw(path);
			}

			public Rectangle getBounds() {
				return path.getBounds();
			}
		};
	}

	/**
	 * The bounds that the selected edge is painted in (see {@link #getEdge}); empty without one.
	 */
	public Rectangle getPaintBounds() {
		GraphEdge edge = getEdge();
		// new Rectangle() sits at the origin with zero width and height.
		return edge == null ? new Rectangle() : painterFor(edge).getBounds();
	}

	/**
	 * The look of the edge; made with default values when first asked for.
	 */
	public EdgeRealizer getRealizer(GraphEdge edge) {
		// One realizer per edge: later calls return the same instance while the edge is still
		// held.
		EdgeRealizer r = (EdgeRealizer) realizers.get(edge);
		if (r == null) {
			r = new EdgeRealizer();
			realizers.put(edge, r);
		}
		return r;
	}

	/**
	 * The labels of the edge: one if it has a label text, else none; made when first asked for.
	 */
	public EdgeLabels getEdgeLabels(GraphEdge edge) {
		EdgeLabels l = (EdgeLabels) labels.get(edge);
		if (l == null) {
			l = new EdgeLabels();
			// The label count is fixed at the first request; a label text set later does not
			// change the cached list.
			if (getEdgeLabel(edge) != null) {
				l.add(new EdgeLabel());
			}
			labels.put(edge, l);
		}
		return l;
	}

	/**
	 * The labels of the node: one if it has a label text, else none; made when first asked for.
	 */
	public NodeLabels getNodeLabels(GraphNode node) {
		NodeLabels l = (NodeLabels) labels.get(node);
		if (l == null) {
			l = new NodeLabels();
			if (getNodeLabel(node) != null) {
				l.add(new NodeLabel());
			}
			labels.put(node, l);
		}
		return l;
	}
}
