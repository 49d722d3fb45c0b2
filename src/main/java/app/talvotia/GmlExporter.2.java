package app.talvotia;

import app.graphio.GmlGraphIo;
import app.graphio.GraphIo;

public class GmlExporter extends GraphFormat {

	public GmlExporter() {
		super("GMLOutput");

		// Mode 0 for writing, and the whole graph rather than only a selection.
		this.setMode((byte) 0);
		this.setSelectionOnly(false);
	}

	protected GraphIo createGraphIo() {
		return new GmlGraphIo();
	}
}
