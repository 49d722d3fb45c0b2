/*
 * Routes a given list of edges by marking them in a temporary data provider and running a router,
 * then optionally an EdgeBundler, over the whole graph. route builds the marks, run installs a
 * provider for one layouter call and restores whatever was registered before, and the default
 * straight-line router reads the marks back to clear those edges' bends. Bundling is off until the
 * caller turns it on in getBundling's default options.
 */
package app.layout.tree;

import app.layout.BundleOptions;
import app.layout.EdgeBundling;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.layout.router.EdgeBundler;
import app.reflect.EdgeIterator;
import app.reflect.ElementMap;
import app.reflect.ElementMapImpl;
import app.reflect.GraphStore;
import app.reflect.LabelMapType;

import java.util.List;

/**
 * How a tree layouter routes the edges outside its tree: its router finds them marked (true) under
 * the selected edges key; then, if the bundling's default options say bundled, an
 * {@link EdgeBundler} bundles them with the bundling's strength and quality. The router is the
 * straight-line router (it removes the bends) unless another is set.
 */
public class NonTreeEdgeRouting {

	private final Layouter straightLineRouter = new Layouter() {
		public boolean canLayout(GraphLayout graph) {
			return true;
		}

		public void doLayout(GraphLayout graph) {
			// The key is read at run time, so setSelectedEdgesKey also redirects this router;
			// without a provider every edge loses its bends.
			LabelMapType marked = (LabelMapType) graph.getDataProvider(selectedEdgesKey);
			for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
				if (marked == null || marked.getBool(it.next())) {
					graph.getBends(it.next()).clear();
				}
			}
		}
	};
	private Layouter router = straightLineRouter;
	/**
	 * A router set in its place must read this key to find the edges to route.
	 */
	private Object selectedEdgesKey = "app.layout.tree.NonTreeEdgeRouting.SELECTED_EDGES_KEY";
	private final EdgeBundling bundling = new EdgeBundling();

	public NonTreeEdgeRouting() {
		bundling.getDefaultOptions().setBundled(false);
	}

	public void setRouter(Layouter router) {
		this.router = router;
	}

	public void setSelectedEdgesKey(Object selectedEdgesKey) {
		this.selectedEdgesKey = selectedEdgesKey;
	}

	public Layouter getStraightLineRouter() {
		return straightLineRouter;
	}

	public EdgeBundling getBundling() {
		return bundling;
	}

	/**
	 * Routes the given edges of the graph, which is a graph store.
	 */
	public void route(GraphLayout graph, List edges) {
		ElementMap marked = new ElementMapImpl();
		for (int i = 0; i < edges.size(); i++) {
			marked.put(edges.get(i), Boolean.TRUE);
		}
		// The cast requires a GraphStore; any other graph fails with ClassCastException.
		run((GraphStore) graph, selectedEdgesKey, marked, router);
		if (bundling.getDefaultOptions().isBundled()) {
			EdgeBundler bundler = new EdgeBundler();
			bundler.getBundling().setStrength(bundling.getStrength());
			bundler.getBundling().setQuality(bundling.getQuality());
			BundleOptions unbundled = new BundleOptions();
			unbundled.setBundled(false);
			ElementMap options = new ElementMapImpl();
			for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
				// Every edge gets options: marked edges share the default options object, the rest
				// one unbundled object.
				options.put(it.next(), marked.getBool(it.next()) ? bundling.getDefaultOptions() : unbundled);
			}
			run((GraphStore) graph, EdgeBundling.EDGE_OPTIONS_KEY, options, bundler);
		}
	}

	private static void run(GraphStore graph, Object key, Object provider, Layouter layouter) {
		Object old = graph.getDataProvider(key);
		// The previous provider is put back in the finally block even if the layouter throws.
		graph.addDataProvider(key, provider);
		try {
			layouter.doLayout((GraphLayout) graph);
		} finally {
			graph.removeDataProvider(key);
			if (old != null) {
				graph.addDataProvider(key, old);
			}
		}
	}
}
