/*
 * Input format named YGFInput that reads through a new YgfIo.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.YgfIo;

public class YgfReader extends GraphFormat {

	public YgfReader() {
		super("YGFInput");

		this.setMode(INPUT_MODE);
	}

	protected GraphIo createGraphIo() {
		return new YgfIo();
	}
}
