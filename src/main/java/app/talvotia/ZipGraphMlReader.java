/*
 * Input format named ZipGraphMLInput that reads through a new ZipGraphMlIo.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.ZipGraphMlIo;

public class ZipGraphMlReader extends GraphFormat {

	public ZipGraphMlReader() {
		super("ZipGraphMLInput");

		this.setMode(INPUT_MODE);
	}

	protected GraphIo createGraphIo() {
		return new ZipGraphMlIo();
	}
}
