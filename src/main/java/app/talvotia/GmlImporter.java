package app.talvotia;

import app.io.GmlGraphIo;
import app.io.GraphIo;

/**
 * Graph reader for GML files.
 */
public class GmlImporter extends GraphFormat {

  public GmlImporter() {
    super("GMLInput");
    // Input mode makes execute read from the URL instead of writing to it.
    setMode(INPUT_MODE);
  }

  protected GraphIo createGraphIo() {
    return new GmlGraphIo();
  }
}
