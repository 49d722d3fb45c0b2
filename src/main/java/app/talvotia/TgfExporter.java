/*
 * Writes the graph as TGF, with two options that let the user leave out node or edge labels.
 * onBeforeExecute copies the option values onto the TgfGraphIo, which the base class creates on
 * first use and keeps.
 */
package app.talvotia;

import app.graphio.GraphIo;
import app.graphio.TgfGraphIo;
import app.layout.options.OptionSet;

/**
 * Graph writer for TGF files.
 */
public class TgfExporter extends GraphFormat {

  static final String IGNORE_NODE_LABELS_KEY = "IGNORE_NODE_LABELS";
  static final String IGNORE_EDGE_LABELS_KEY = "IGNORE_EDGE_LABELS";

  public TgfExporter() {
    super("TGF_OUTPUT");
    setMode(OUTPUT_MODE);
    setTransactional(false);
  }

  /**
   * Both label flags default to false, so labels are written unless switched off.
   */
  protected OptionSet createOptions() {
    final OptionSet options = new OptionSet(getName());
    options.addBool(IGNORE_NODE_LABELS_KEY, false);
    options.addBool(IGNORE_EDGE_LABELS_KEY, false);
    return options;
  }

  protected void onBeforeExecute() {
    final OptionSet options = getOptions();
    final TgfGraphIo tgfIo = (TgfGraphIo) getGraphIo();

    tgfIo.setIgnoreNodeLabels(options
        .getBoolean(IGNORE_NODE_LABELS_KEY));
    tgfIo.setIgnoreEdgeLabels(options
        .getBoolean(IGNORE_EDGE_LABELS_KEY));
  }

  protected GraphIo createGraphIo() {
    return new TgfGraphIo();
  }
}
