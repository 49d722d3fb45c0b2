/*
 * Base of the router stages: every hook does nothing here, and subclasses override the ones they
 * need. A stage keeps two pieces of state: the session set by layoutGraph, and the context of the
 * edge being routed, which the router sets with setCurrentContext before calling
 * collectCandidates. reset clears both, so no session outlives its run.
 */
package app.layout;

import java.util.List;

/**
 * A stage of the edge router: the router hands it the session of a run and calls its hooks: once
 * at the start ({@link #layoutGraph}), for each pass ({@link #processLabels}), around the routing
 * of each edge ({@link #collectRoutes}, {@link #updateSelection}, {@link #collectCandidates} for
 * each end, {@link #refreshLabels}, {@link #restoreRoutes}) and at the end ({@link #reset}).
 */
abstract class LayoutStage {

	/** A switch that stays false. */
	static boolean RUN_ONCE;

	private LayoutSession context;
	private LayoutContext current;

	/**
	 * The session of the current run.
	 */
	LayoutSession getContext() {
		// Null before layoutGraph and after reset.
		return context;
	}

	void setContext(LayoutSession context) {
		this.context = context;
	}

	/**
	 * The edge being routed.
	 */
	LayoutContext currentContext() {
		// collectCandidates receives only a list, so a stage reads the edge and the end node from
		// here; this is null until setCurrentContext is called.
		return current;
	}

	void setCurrentContext(LayoutContext current) {
		this.current = current;
	}

	/**
	 * Called once before any edge is routed.
	 */
	protected void layoutGraph(LayoutSession session) {
		// A subclass that overrides this hook without calling it leaves getContext null.
		setContext(session);
	}

	/**
	 * Called before the edges of a pass are routed, with the context of its first edge.
	 */
	protected void processLabels(LayoutContext context) {
	}

	/**
	 * Called before the edge of the context is routed.
	 */
	protected void collectRoutes(LayoutContext context) {
	}

	/**
	 * Called when the router turns to the edge of the context.
	 */
	protected void updateSelection(LayoutContext context) {
	}

	/**
	 * Adds the port candidates the stage offers at the end node of the current context.
	 */
	protected void collectCandidates(List result) {
	}

	/**
	 * Called after the edge of the context is routed, when its candidates are known.
	 */
	protected void refreshLabels(LayoutContext context) {
	}

	/**
	 * Called after the edge of the context is routed.
	 */
	protected void restoreRoutes(LayoutContext context) {
	}

	/**
	 * Called once after the run.
	 */
	protected void reset() {
		context = null;
		current = null;
	}
}
