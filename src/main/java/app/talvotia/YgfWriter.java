package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.YgfIo;

public class YgfWriter extends GraphFormat {

	public YgfWriter() {
		super("YGFOutput");

		// Mode 0 for writing, and the whole graph rather than only a selection.
		this.setMode((byte) 0);
		this.setSelectionOnly(false);
	}

	protected GraphIo createGraphIo() {
		return new YgfIo();
	}
}
