/*
 * Input format named XGMLInput that reads through a GmlGraphIo configured with an XgmlParser.
 */
package app.talvotia;

import app.graphio.GmlGraphIo;
import app.graphio.GraphIo;
import app.graphio.xgml.XgmlParser;

public class XgmlReader extends GraphFormat {

	public XgmlReader() {
		super("XGMLInput");

		this.setMode(INPUT_MODE);
	}

	protected GraphIo createGraphIo() {
		return new GmlGraphIo(new XgmlParser());
	}
}
