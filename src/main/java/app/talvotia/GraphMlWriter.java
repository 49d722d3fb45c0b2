/*
 * Output format named GraphMLOutput that creates a new GraphMlGraphIo whenever createGraphIo is
 * called; unlike the image writers, it leaves the transactional setting untouched.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.GraphMlGraphIo;

public class GraphMlWriter extends GraphFormat {
	public static final String WRITE_DTD = "WRITE_DTD";
	public static final String WRITE_XML_SCHEMA = "WRITE_XML_SCHEMA";

	public static final String IGNORE_GRAPHICS = "IGNORE_GRAPHICS";
	public static final String WRITE_EMBEDDED_RESOURCES = "WRITE_EMBEDDED_RESOURCES";

	public GraphMlWriter() {
		super("GraphMLOutput");

		this.setMode(OUTPUT_MODE);
	}

	protected GraphIo createGraphIo() {
		return new GraphMlGraphIo();
	}
}
