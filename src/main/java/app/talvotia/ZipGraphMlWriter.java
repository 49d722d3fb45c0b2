/*
 * Output format named ZipGraphMLOutput that writes through a new ZipGraphMlIo.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.ZipGraphMlIo;

public class ZipGraphMlWriter extends GraphFormat {

	public ZipGraphMlWriter() {
		super("ZipGraphMLOutput");

		this.setMode(OUTPUT_MODE);
	}

	protected GraphIo createGraphIo() {
		return new ZipGraphMlIo();
	}
}
