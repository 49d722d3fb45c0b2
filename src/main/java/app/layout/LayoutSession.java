package app.layout;

/**
 * One run of the edge router: the graph it routes and the state of its edges.
 */
class LayoutSession {

	private final GraphLayout layout;
	private final RouteState state;

	LayoutSession(GraphLayout layout, RouteState state) {
		this.layout = layout;
		this.state = state;
	}

	GraphLayout getLayout() {
		return layout;
	}

	RouteState getState() {
		return state;
	}
}
