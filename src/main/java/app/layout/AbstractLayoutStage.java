package app.layout;

/**
 * A layouter that does its work around a core layouter.
 */
public abstract class AbstractLayoutStage implements Layouter {

	private Layouter coreLayouter;

	protected AbstractLayoutStage(Layouter coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	public void setCoreLayouter(Layouter coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	protected boolean canLayoutCore(GraphLayout graph) {
		return coreLayouter.canLayout(graph);
	}

	protected void doLayoutCore(GraphLayout graph) {
		coreLayouter.doLayout(graph);
	}
}
