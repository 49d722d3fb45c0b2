/*
 * Builds a copy of the graph whose node boxes come from the bounds provider, lets the core
 * layouter work on that copy, and carries the result back. Node results go back as offsets: each
 * original centre moves by exactly as much as its copy moved, so a layout box that differs from
 * the node's own box still shifts the node correctly. Edge bends are copied in before the core and
 * replace the original bends afterwards. The copy maps each of its elements to its original so
 * that selection and data lookups made by the core reach the real graph.
 */
package app.layout.pipeline;

import app.geom.LayoutRectangle;
import app.geom.Point2D;
import app.layout.AbstractLayoutStage;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.layout.bounds.BoundsProvider;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphSource;
import app.reflect.GraphStore;
import app.reflect.LabelMapType;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Runs its core layouter on a copy of the graph and then writes the result back: the moves of
 * the node centres and the bends of the edges. The copy's nodes have the boxes that the bounds
 * provider gives (the graph's own boxes when there is none). The core sees the graph's selection
 * and data providers, asked about the original elements.
 */
public class PipelineLayouter extends AbstractLayoutStage {

	/** The key the node bounds are asked for with. */
	public static final GraphSource LAYOUT_BOUNDS_KEY =
			new GraphSource("PipelineLayouter.LAYOUT_BOUNDS");

	private BoundsProvider boundsProvider;

	public PipelineLayouter(Layouter core) {
		super(core);
	}

	public void setBoundsProvider(BoundsProvider boundsProvider) {
		this.boundsProvider = boundsProvider;
	}

	public boolean canLayout(GraphLayout graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(GraphLayout graph) {
		Copy copy = new Copy(graph);
		// Maps original nodes and edges to their copies; originals is its reverse.
		HashMap copies = new HashMap();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			LayoutRectangle b = graph.getBounds(n);
			Rectangle2D r = boundsProvider == null
					? new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight())
					: boundsProvider.getNodeBounds(graph, n, LAYOUT_BOUNDS_KEY);
			GraphNode m = copy.createNode(r.getCenterX(), r.getCenterY(), r.getWidth(), r.getHeight(),
					graph.getNodeLabel(n));
			copies.put(n, m);
			copy.originals.put(m, n);
		}
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			GraphEdge f = copy.createEdge((GraphNode) copies.get(e.source()),
					(GraphNode) copies.get(e.target()));
			// Existing bends go into the copy so a core that leaves edges alone hands them back
			// unchanged.
			copy.getBends(f).addAll(graph.getBends(e));
			copies.put(e, f);
			copy.originals.put(f, e);
		}
		// Copy centres before the core runs; example: a copy centred at (10,10) that the core
		// moves to (30,10) moves its original by +20 in x.
		HashMap before = new HashMap();
		for (ElementCursor c = copy.getNodes(); c.hasNext(); c.advance()) {
			before.put(c.next(), new Point2D(copy.getCenterX(c.next()), copy.getCenterY(c.next())));
		}
		doLayoutCore(copy);
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			GraphNode m = (GraphNode) copies.get(n);
			Point2D p = (Point2D) before.get(m);
			graph.setCenter(n, graph.getCenterX(n) + copy.getCenterX(m) - p.x,
					graph.getCenterY(n) + copy.getCenterY(m) - p.y);
		}
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// Cleared first so the copy's bends replace, not extend, the old ones.
			graph.getBends(e).clear();
			graph.getBends(e).addAll(copy.getBends((GraphEdge) copies.get(e)));
		}
	}

	/**
	 * The copy of a graph: its selection and data providers are those of the graph, asked about
	 * the original of each element.
	 */
	private static class Copy extends GraphStore implements GraphLayout {

		private final GraphLayout graph;
		private final HashMap originals = new HashMap();

		Copy(GraphLayout graph) {
			this.graph = graph;
		}

		Object original(Object element) {
			// Elements with no entry are passed to the graph unchanged.
			return originals.containsKey(element) ? originals.get(element) : element;
		}

		public boolean isSelected(Object element) {
			return graph.isSelected(original(element));
		}

		public Object getDataProvider(Object key) {
			Object own = super.getDataProvider(key);
			final Object provider = own != null ? own : graph.getDataProvider(key);
			// A provider of the copy's own, or one that is not a LabelMapType, is returned as it
			// is; only graph label maps are wrapped so that keys are translated to the originals.
			if (own != null || !(provider instanceof LabelMapType)) {
				return provider;
			}
			final LabelMapType values = (LabelMapType) provider;
			return new LabelMapType() {
				public Object get(Object k) {
					return values.get(original(k));
				}

				public boolean getBool(Object k) {
					return values.getBool(original(k));
				}

				public double getDouble(Object k) {
					return values.getDouble(original(k));
				}

				public int getInt(Object k) {
					return values.getInt(original(k));
				}
			};
		}
	}
}
