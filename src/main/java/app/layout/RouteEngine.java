/*
 * Captures the router's graph once at construction and owns one RouteRunner bound to the same
 * router.
 */
package app.layout;

/**
 * Trial routing on the graph of the router's current run.
 */
class RouteEngine {

	final GraphLayout graph;
	private final RouteRunner runner;

	RouteEngine(PolylineRouter router) {
		this.graph = router.getGraph();
		this.runner = new RouteRunner(router);
	}

	RouteRunner runner() {
		return runner;
	}
}
