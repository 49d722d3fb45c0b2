/*
 * Runs an edge bundling stage on the current graph using an EdgeBundler. The options choose the
 * scope, strength, quality and maximum duration. For the two selection scopes, configureBundling
 * turns bundling off by default and registers a per-edge map that turns it back on for edges in
 * scope. After the run, clearSelectionState restores the replaced data provider, and it does so
 * even when the run fails.
 */
package app.layout2;

import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphNode;
import app.graph.context.DataContext;
import app.layout.BundleOptions;
import app.layout.EdgeBundling;
import app.layout.router.EdgeBundler;
import app.layout.options.OptionSet;
import app.util.ElementMaps;

public class EdgeBundlingLayouter extends AbstractLayoutProvider {

  protected static final String STAGE_NAME_OPTION = "EDGE_BUNDLING_STAGE";

  protected static final String SCOPE_OPTION = "SCOPE";
  protected static final String SCOPE_ALL_EDGES_OPTION = "SCOPE_ALL_EDGES";
  protected static final String SCOPE_SELECTED_EDGES_OPTION = "SCOPE_SELECTED_EDGES";
  protected static final String SCOPE_SELECTED_NODE_EDGES_OPTION = "SCOPE_EDGES_AT_SELECTED_NODES";

  protected static final String BUNDLING_STRENGTH_OPTION = "BUNDLING_STRENGTH";
  protected static final String BUNDLING_QUALITY_OPTION = "BUNDLING_QUALITY";

  protected static final String MAXIMUM_DURATION_OPTION = "MAXIMUM_DURATION";

  public EdgeBundlingLayouter() {
    super(STAGE_NAME_OPTION);
    setSelectionAware(true);
  }

  protected void execute() {
    EdgeBundler bundling = new EdgeBundler();
    OptionSet options = getOptions();
    configureBundling(bundling, options);
    // The finally block puts back the EDGE_OPTIONS_KEY provider even if launchLayouter throws, so
    // the graph never keeps the temporary per-edge map.
    try {
      launchLayouter(bundling);
    } finally {
      clearSelectionState(options);
    }
  }

  private void configureBundling(EdgeBundler bundling, OptionSet options) {
    // The duration option is given in seconds and converted to milliseconds; with the default of
    // 30 the bundler is given 30 seconds.
    bundling.setMaximumDuration(ActionHelper.secondsToMillis(options.getInt(MAXIMUM_DURATION_OPTION)));
    bundling.getBundling().setQuality(options.getDouble(BUNDLING_QUALITY_OPTION));
    bundling.getBundling().setStrength(options.getDouble(BUNDLING_STRENGTH_OPTION));

    // manipulate scope
    Object scope = options.getChoice(SCOPE_OPTION);
    // With the all-edges scope this block is skipped, so the default options and the graph's data
    // providers stay as they are.
    if (SCOPE_SELECTED_EDGES_OPTION.equals(scope) ||
        SCOPE_SELECTED_NODE_EDGES_OPTION.equals(scope)) {
      // by default, edges are not bundled...
      BundleOptions defaultOptions = bundling.getBundling().getDefaultOptions();
      defaultOptions.setBundled(
          false);
      DataContext context = getGraph();
      backupDataProvider(context, EdgeBundling.EDGE_OPTIONS_KEY);

      // set the edge mapper
      ElementMap edgeOptions = ElementMaps.createEdgeLabelMap();
      context.addDataProvider(EdgeBundling.EDGE_OPTIONS_KEY, edgeOptions);

      // ...only the edges in scope are
      BundleOptions bundledOptions = new BundleOptions(
          defaultOptions);
      bundledOptions.setBundled(true);

      if (SCOPE_SELECTED_EDGES_OPTION.equals(scope)) {
        EdgeIterator eit = context.getSelectedEdges();
        while (eit.hasNext()) {
          edgeOptions.put(eit.next(), bundledOptions);
          eit.advance();
        }
      } else {
        // all edges that are connected to selected nodes
        ElementCursor cursor = context.getSelectedNodes();
        while (cursor.hasNext()) {
          GraphNode node = cursor.next();
          EdgeIterator eit = node.edges();
          while (eit.hasNext()) {
            // An edge joining two selected nodes is put twice, once from each end, but the value
            // is the same object, so the map does not change.
            edgeOptions.put(eit.next(), bundledOptions);
            eit.advance();
          }
          cursor.advance();
        }
      }
    }
  }

  private void clearSelectionState(OptionSet options) {
    // Mirrors the scope test in configureBundling, so restoreDataProvider runs only where
    // backupDataProvider ran.
    Object scope = options.getChoice(SCOPE_OPTION);
    if (SCOPE_SELECTED_EDGES_OPTION.equals(scope) ||
        SCOPE_SELECTED_NODE_EDGES_OPTION.equals(scope)) {
      // The same scope test as configureBundling ensures that a restore runs only after a backup.
      restoreDataProvider(getGraph(), EdgeBundling.EDGE_OPTIONS_KEY);
    }
  }

  // options for EdgeBundlingLayouter
  protected OptionSet createOptions() {
    OptionSet options = new OptionSet(getName());

    // The default scope is all edges, at index 0.
    options.addChoice(SCOPE_OPTION, new String[]{SCOPE_ALL_EDGES_OPTION, SCOPE_SELECTED_EDGES_OPTION, SCOPE_SELECTED_NODE_EDGES_OPTION}, 0);

    // Strength defaults to 0.7 and quality to 1.0, both limited to the range 0.0 to 1.0.
    options.addDouble(BUNDLING_STRENGTH_OPTION, 0.7, 0.0, 1.0);
    options.addDouble(BUNDLING_QUALITY_OPTION, 1.0, 0.0, 1.0);

    // The lower bound is 0; the upper bound is the largest int, i.e. none. The default is 30 seconds.
    options.addInt(MAXIMUM_DURATION_OPTION, 30, 0, Integer.MAX_VALUE);

    return options;
  }

}
