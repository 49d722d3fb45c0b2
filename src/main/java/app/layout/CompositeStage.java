package app.layout;

/**
 * A stage and the layouter it runs around, joined into one layouter.
 */
public class CompositeStage implements Layouter {

	private final AbstractLayoutStage stage;

	public CompositeStage(AbstractLayoutStage stage, Layouter core) {
		stage.setCoreLayouter(core);
		this.stage = stage;
	}

	public boolean canLayout(GraphLayout graph) {
		return stage.canLayout(graph);
	}

	public void doLayout(GraphLayout graph) {
		stage.doLayout(graph);
	}
}
