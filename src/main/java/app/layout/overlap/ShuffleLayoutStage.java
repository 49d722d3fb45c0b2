/*
 * Adds no work of its own: both the layout check and the layout go straight to the core layouter
 * passed to the constructor.
 */
package app.layout.overlap;

import app.layout.AbstractLayoutStage;
import app.layout.GraphLayout;
import app.layout.Layouter;

/**
 * The stage that runs an overlap removal, such as a {@link ShuffleLayouter} or a stage joined to
 * one, on the graph.
 */
public class ShuffleLayoutStage extends AbstractLayoutStage {

	public ShuffleLayoutStage(Layouter core) {
		super(core);
	}

	public boolean canLayout(GraphLayout graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(GraphLayout graph) {
		doLayoutCore(graph);
	}
}
