/*
 * Output format named YGFOutput that writes through a new YgfIo, with transactions switched off.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.YgfIo;

public class YgfWriter extends GraphFormat {

	public YgfWriter() {
		super("YGFOutput");

		// Mode 0 for writing, outside a transaction.
		this.setMode(OUTPUT_MODE);
		this.setTransactional(false);
	}

	protected GraphIo createGraphIo() {
		return new YgfIo();
	}
}
