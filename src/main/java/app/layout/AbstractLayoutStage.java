/*
 * Holds an optional core layouter for subclasses, and canLayoutCore and doLayoutCore forward to
 * it. With no core they accept any graph and do nothing. The core can be replaced after
 * construction, which CompositeStage does when it links stages.
 */
package app.layout;

/**
 * A layouter that does its work around a core layouter; without a core it does its own work only.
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
		return coreLayouter == null || coreLayouter.canLayout(graph);
	}

	protected void doLayoutCore(GraphLayout graph) {
		if (coreLayouter != null) {
			coreLayouter.doLayout(graph);
		}
	}
}
