/*
 * Reads a GML file into the graph through a GmlGraphIo, with the action set to input mode.
 */
package app.talvotia;

import app.graphio.GmlGraphIo;
import app.graphio.GraphIo;

/**
 * Graph reader for GML files.
 */
public class GmlImporter extends GraphFormat {

  public GmlImporter() {
    super("GMLInput");
    setMode(INPUT_MODE);
  }

  protected GraphIo createGraphIo() {
    return new GmlGraphIo();
  }
}
