/*
 * Reads GraphML files into the graph in input mode, through a GraphMlGraphIo that the base class
 * creates on first use.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.GraphMlGraphIo;

/**
 * Graph reader for GraphML files.
 */
public class GraphMlImporter extends GraphFormat {

  public static final String VALIDATION_KEY = "VALIDATION";

  public GraphMlImporter() {
    super("GraphMLInput");
    setMode(INPUT_MODE);
  }

  protected GraphIo createGraphIo() {
    return new GraphMlGraphIo();
  }
}
