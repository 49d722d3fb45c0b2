/*
 * Carries one edge through the stage hooks. It gives access to the session's maps and selection,
 * and to the end node the router sets before asking a stage for candidates at that end. touches
 * and isOpposite read the lists stored under EntryKey.LEFT and EntryKey.RIGHT of a candidate's
 * property map.
 */
package app.layout;

import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.util.List;
import java.util.Map;

/**
 * The edge the router is about to route, within its session, and the end node whose port
 * candidates are being collected.
 */
class LayoutContext {

	private final GraphEdge edge;
	private final LayoutSession session;
	private GraphNode endNode;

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

	GraphNode getEndNode() {
		return endNode;
	}

	void setEndNode(GraphNode endNode) {
		this.endNode = endNode;
	}

	/**
	 * Whether the candidates are collected at the end the edge enters.
	 */
	boolean isReversed() {
		// Compares by identity, so a self-loop counts as reversed at both of its ends.
		return endNode == edge.target();
	}

	/**
	 * Whether the candidate's edge starts or ends where this edge ends.
	 */
	boolean touches(PropertyMap props) {
		// It is enough for either list to hold this edge's target.
		return ((List) props.get(EntryKey.LEFT)).contains(edge.target())
				|| ((List) props.get(EntryKey.RIGHT)).contains(edge.target());
	}

	/**
	 * Whether the candidate's edge runs the other way between this edge's ends.
	 */
	boolean isOpposite(PropertyMap props) {
		// Both must hold: LEFT must contain this edge's target and RIGHT its source.
		return ((List) props.get(EntryKey.LEFT)).contains(edge.target())
				&& ((List) props.get(EntryKey.RIGHT)).contains(edge.source());
	}

	/**
	 * The edges of the current pass.
	 */
	EdgeIterator getSelectedEdges() {
		return new EdgeIteratorImpl(session.getSelected());
	}

	LayoutMap getLayoutMap() {
		return session.getLayoutMap();
	}

	Map<GraphEdge, CandidateList> getCandidateMap() {
		return session.getCandidateMap();
	}

	RouteEntry getRouteEntry(GraphEdge e) {
		// Makes a new RouteEntry on each call, bound to the session's state.
		return new RouteEntry(session.getState(), e);
	}
}
