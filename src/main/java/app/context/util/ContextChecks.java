/*
 * Holds static checks that read a DataContext and decide how a layout is run on it.
 */
package app.context.util;

import app.graph.context.DataContext;

/**
 * Checks on a graph document that decide how a layout is run on it.
 */
public final class ContextChecks {

	private ContextChecks() {
	}

	/**
	 * Whether a layout should run on a copy of the graph and write back only its result: so it
	 * should while the graph is shown in a view, which then never shows a half-done layout.
	 */
	public static boolean requiresPipeline(DataContext graph) {
		// The graph counts as shown when it has a graph object.
		return graph.getGraphObject() != null;
	}
}
