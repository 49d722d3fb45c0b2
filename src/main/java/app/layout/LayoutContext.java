package app.layout;

import app.reflect.GraphEdge;

/**
 * The edge the router is about to route, within its session.
 */
class LayoutContext {

	private final GraphEdge edge;
	private final LayoutSession session;

	LayoutContext(GraphEdge edge, LayoutSession session) {
		this.edge = edge;
		this.session = session;
	}

	GraphEdge getEdge() {
		return edge;
	}

	LayoutSession getContext() {
		return session;
	}
}
