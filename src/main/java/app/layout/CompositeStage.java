/*
 * Links the stages lazily. canLayout and doLayout both first relink the stages to the current
 * core, then delegate to the outermost layouter.
 */
package app.layout;

import java.util.ArrayList;

/**
 * Stages and the layouter they run around, joined into one layouter: each stage runs around the
 * stages appended after it, the last one around the core (if there is one).
 */
public class CompositeStage implements Layouter {

	private final ArrayList stages = new ArrayList();
	private Layouter core;

	public CompositeStage() {
	}

	public CompositeStage(AbstractLayoutStage stage, Layouter core) {
		appendStage(stage);
		this.core = core;
	}

	public void appendStage(AbstractLayoutStage stage) {
		stages.add(stage);
	}

	/**
	 * Sets each stage's core to the next stage, and the last one's to the core.
	 */
	private Layouter chain() {
		// Relinking on every call picks up stages appended and cores set later, and it overwrites
		// any core set on a stage directly. Example: stages A and B with core C give A around B
		// around C, and A is returned.
		Layouter inner = core;
		for (int i = stages.size() - 1; i >= 0; i--) {
			AbstractLayoutStage stage = (AbstractLayoutStage) stages.get(i);
			stage.setCoreLayouter(inner);
			inner = stage;
		}
		return inner;
	}

	public boolean canLayout(GraphLayout graph) {
		Layouter outer = chain();
		// With no stages and no core, any graph is accepted and doLayout does nothing.
		return outer == null || outer.canLayout(graph);
	}

	public void doLayout(GraphLayout graph) {
		Layouter outer = chain();
		if (outer != null) {
			outer.doLayout(graph);
		}
	}
}
