package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.TgfGraphIo;
import app.layout.options.OptionSet;

public class TgfReader extends GraphFormat {
	static final String FORMAT_NAME = "TGF_INPUT";
	
	static final String IGNORE_NODE_LABELS = "IGNORE_NODE_LABELS";
	static final String IGNORE_EDGE_LABELS = "IGNORE_EDGE_LABELS";
	
	public TgfReader() {
		super(FORMAT_NAME);

		this.setMode(INPUT_MODE);
	}
	
	protected OptionSet createOptions() {
		OptionSet options = new OptionSet(getName());
		
		options.addBool(IGNORE_NODE_LABELS, false);
		options.addBool(IGNORE_EDGE_LABELS, false);
		
		return options;
	}
	
    /**
     * The graph IO must be the TgfGraphIo from createGraphIo, or the cast fails. Both label options
     * default to false.
     */
    protected void onBeforeExecute() {
        // Pass the label options to the TGF reader
    	OptionSet options = getOptions();
        TgfGraphIo tgfIo = (TgfGraphIo) this.getGraphIo();
        
        tgfIo.setIgnoreNodeLabels(options.getBoolean(IGNORE_NODE_LABELS));
        tgfIo.setIgnoreEdgeLabels(options.getBoolean(IGNORE_EDGE_LABELS));
    }
	
	protected GraphIo createGraphIo() {
		return new TgfGraphIo();
	}
}
