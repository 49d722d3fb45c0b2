package app.layout2;

import app.layout.LayoutAlgorithm;
import app.layout.random.RandomLayouter;

public class RandomLayout extends AbstractLayoutProvider {
    private RandomLayouter layouter;
    
	public RandomLayout() {
		super("Random");
	}
	
	/**
	 * A new layouter is built on every run, so bounds from an earlier visible rectangle never
	 * carry over.
	 */
	public void onBeforeExecute() {
		layouter = new RandomLayouter();
	    layouter.getAlgorithm().setMode(
	    		LayoutAlgorithm.STRAIGHT_LINE_EDGES);
	    
	    // Use the visible rectangle as bounds for random node placement
        if (getEditableObject() != null) {
        	layouter.setBounds(getEditableObject().getVisibleRect());
        }
	}
	
	public void onAfterExecute() {
		// nop
	}

    /**
     * Relies on onBeforeExecute having created the layouter; without it, layouter is null here.
     */
    public void execute() {
        // Use a fresh seed for each invocation
    	layouter.setSeed(System.nanoTime());
        launchLayouter(layouter);
    }
}
