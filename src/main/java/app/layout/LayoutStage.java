package app.layout;

/**
 * A stage of the edge router: the router hands it the session of a run and calls its hooks around
 * the routing of each edge.
 */
abstract class LayoutStage {

	/** A switch that stays false. */
	static boolean RUN_ONCE;

	private LayoutSession context;

	/**
	 * The session of the current run.
	 */
	LayoutSession getContext() {
		return context;
	}

	void setContext(LayoutSession context) {
		this.context = context;
	}

	/**
	 * Called before the edge of the context is routed.
	 */
	protected void collectRoutes(LayoutContext context) {
	}

	/**
	 * Called after the edge of the context is routed.
	 */
	protected void restoreRoutes(LayoutContext context) {
	}
}
