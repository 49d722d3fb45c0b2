/*
 * Exposes the GRIP layouter as a layout provider. createOptions builds a user option set whose
 * defaults come from a freshly constructed GripLayouter. execute reads those options back by the
 * same string keys, copies them onto a new GripLayouter, forces straight-line edges and launches
 * it. The key constants are the only link between the two methods, so renaming a key in one place
 * breaks the lookup in execute.
 */
package app.layout2;

import app.layout.LayoutAlgorithm;
import app.layout.grip.GripLayouter;
import app.layout.options.OptionSet;

public class GripLayout extends AbstractLayoutProvider {
    private static final String ALGORITHM_ID = "GRIP";
    
    public GripLayout() {
    	super(ALGORITHM_ID);
	}
	
    private static final String ALLOW_MULTI_THREADING 
		= "ALLOW_MULTI_THREADING";
    private static final String DETERMINISTIC_MODE 
		= "DETERMINISTIC_MODE";
    private static final String SMART_INITIAL_PLACEMENT 
		= "SMART_INITIAL_PLACEMENT";
    private static final String USE_NODE_SIZES 
		= "USE_NODE_SIZES";
    private static final String INITIAL_TEMPERATURE 
		= "INITIAL_TEMPERATURE";
    private static final String FINAL_ROUNDS 
		= "FINAL_ROUNDS";
    private static final String INITIAL_ROUNDS 
		= "INITIAL_ROUNDS";
    private static final String PREFERRED_EDGE_LENGTH 
		= "PREFERRED_EDGE_LENGTH";
    
    /**
     * Numeric options are bounded, for example PREFERRED_EDGE_LENGTH from 5 to 300 and
     * FINAL_ROUNDS from 0 to 100. Multi-threading defaults to true rather than to the prototype's
     * value.
     */
    public OptionSet createOptions() {
        OptionSet options = new OptionSet(getName());
        GripLayouter prototype = new GripLayouter();
        
        options.addInt(PREFERRED_EDGE_LENGTH,
                    prototype.getPreferredEdgeLength(), 5, 300);
        options.addInt(INITIAL_ROUNDS, 
                    prototype.getInitialRounds(), 5, 50);
        options.addInt(FINAL_ROUNDS, 
                    prototype.getFinalRounds(), 0, 100);
        options.addInt(INITIAL_TEMPERATURE,
                    prototype.getInitialTemperature(), 5, 30);
        options.addBool(USE_NODE_SIZES,
                    prototype.isUseNodeSizes());
        options.addBool(DETERMINISTIC_MODE, 
        			prototype.isDeterministic());
        options.addBool(ALLOW_MULTI_THREADING, true);

        return ActionHelper.addVetoListeners(options);
    }    
    
    public void execute() {
    	OptionSet options = getOptions();
        // Install the grip layouter based on user options

        GripLayouter layouter = new GripLayouter();
        layouter.setPreferredEdgeLength(
                    options.getInt(PREFERRED_EDGE_LENGTH));
        layouter.setInitialRounds(
                    options.getInt(INITIAL_ROUNDS));
        layouter.setFinalRounds(
                    options.getInt(FINAL_ROUNDS));
        layouter.setInitialTemperature(
                    options.getInt(INITIAL_TEMPERATURE));
        // Smart initial placement is always switched on here, and no user option controls it.
        layouter.setSmartInitialPlacement(true);

        layouter.setUseNodeSizes(
                    options.getBoolean(USE_NODE_SIZES));

        layouter.setDeterministic(
        			options.getBoolean(DETERMINISTIC_MODE));
        layouter.setAllowMultiThreading(
        			options.getBoolean(ALLOW_MULTI_THREADING));
        // Edges are routed as straight lines whatever the options say.
        layouter.getAlgorithm().setMode(
        		LayoutAlgorithm.STRAIGHT_LINE_EDGES);
        
        launchLayouter(layouter);
    }
}
