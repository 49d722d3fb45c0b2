/*
 * Writes the graph as GML through a GmlGraphIo, in output mode with transactional set to false.
 */
package app.talvotia;

import app.graphio.GmlGraphIo;
import app.graphio.GraphIo;

/**
 * Graph writer for GML files.
 */
public class GmlExporter extends GraphFormat {

  public GmlExporter() {
    super("GMLOutput");
    setMode(OUTPUT_MODE);
    setTransactional(false);
  }

  protected GraphIo createGraphIo() {
    return new GmlGraphIo();
  }
}
