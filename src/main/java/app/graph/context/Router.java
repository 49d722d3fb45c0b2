/*
 * Points a router at a route configuration from one registry that all routers share, starting with
 * its default. The static accessors read and replace a router's settings, and update only asks the
 * graph to refresh.
 */
package app.graph.context;

/**
 * The route configuration of an edge shown in a graph: it starts with the default configuration and
 * takes a named one from the registry with {@link ModelRegistry#route}.
 */
public class Router {

	private static final ModelRegistry REGISTRY = new ModelRegistry();

	private final DataContext graph;
	private RouteSettings settings = REGISTRY.getDefaultRouter();

	public Router(DataContext graph) {
		this.graph = graph;
	}

	/**
	 * The registry of named route configurations that routers take.
	 */
	public static ModelRegistry getRegistry() {
		return REGISTRY;
	}

	static RouteSettings getSettings(Router router) {
		return router.settings;
	}

	static void setSettings(Router router, RouteSettings settings) {
		router.settings = settings;
	}

	/**
	 * Shows the route anew in the graph's view.
	 */
	public void update() {
		graph.refresh();
	}
}
