package app.layout2;

import app.reflect.EdgeIterator;
import app.reflect.EdgeLabelMap;
import app.reflect.ElementCursor;
import app.base.Node;
import app.graph.context.DataContext;
import app.layout.BundleOptions;
import app.layout.EdgeBundling;
import app.layout.router.EdgeBundler;
import app.options.OptionAttributes;
import app.layout.options.OptionSet;
import app.util.ElementMaps;

/**
 * Bundles edges with an EdgeBundler. The scope option limits bundling to all edges, the selected
 * edges, or the edges at selected nodes.
 */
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

  protected void doLayout() {
    EdgeBundler bundling = new EdgeBundler();
    OptionSet options = getOptions();
    configureBundling(bundling, options);
    // The finally block makes sure the selection set up in configureBundling is restored even if
    // the layout throws.
    try {
      runLayouter(bundling);
    } finally {
      clearSelectionState(options);
    }
  }

  private void configureBundling(EdgeBundler bundling, OptionSet options) {
    // The option is given in seconds and converted to milliseconds for the bundler.
    bundling.setMaximumDuration(ActionHelper.secondsToMillis(options.getInt(MAXIMUM_DURATION_OPTION)));
    bundling.getBundling().setQuality(options.getDouble(BUNDLING_QUALITY_OPTION));
    bundling.getBundling().setStrength(options.getDouble(BUNDLING_STRENGTH_OPTION));

    // manipulate scope
    Object scope = options.getChoice(SCOPE_OPTION);
    if (SCOPE_SELECTED_EDGES_OPTION.equals(scope) ||
        SCOPE_SELECTED_NODE_EDGES_OPTION.equals(scope)) {
      // by default, edges are not bundled...
      BundleOptions defaultOptions = bundling.getBundling().getDefaultOptions();
      // For a restricted scope every edge defaults to unbundled. Only the edges mapped below get
      // bundled options.
      defaultOptions.setBundled(
          false);
      DataContext context = getContext();
      setupSelection(context, EdgeBundling.EDGE_OPTIONS_KEY);

      // set the edge mapper
      EdgeLabelMap options2 = ElementMaps.createEdgeMap();
      context.addDataProvider(EdgeBundling.EDGE_OPTIONS_KEY, options2);

      // ...only the edges in scope are
      BundleOptions bo2 = new BundleOptions(
          defaultOptions);
      bo2.setBundled(true);

      if (SCOPE_SELECTED_EDGES_OPTION.equals(scope)) {
        EdgeIterator eit = context.getSelectedEdges();
        while (eit.ok()) {
          options2.set(eit.edge(), bo2);
          eit.next();
        }
      } else {
        // all edges that are connected to selected nodes
        ElementCursor cursor = context.getSelectedNodes();
        while (cursor.ok()) {
          Node node = cursor.node();
          EdgeIterator eit = node.edges();
          while (eit.ok()) {
            options2.set(eit.edge(), bo2);
            eit.next();
          }
          cursor.next();
        }
      }
    }
  }

  private void clearSelectionState(OptionSet options) {
    // Mirrors the scope test in configureBundling, so restoreSelection runs only where
    // setupSelection ran.
    Object scope = options.getChoice(SCOPE_OPTION);
    if (SCOPE_SELECTED_EDGES_OPTION.equals(scope) ||
        SCOPE_SELECTED_NODE_EDGES_OPTION.equals(scope)) {
      restoreSelection(getContext(), EdgeBundling.EDGE_OPTIONS_KEY);
    }
  }

  // options for EdgeBundlingLayouter
  protected OptionSet createOptions() {
    OptionSet options = new OptionSet(getId());

    options.addChoice(SCOPE_OPTION, new String[]{SCOPE_ALL_EDGES_OPTION, SCOPE_SELECTED_EDGES_OPTION, SCOPE_SELECTED_NODE_EDGES_OPTION}, 0);

    options.addDouble(BUNDLING_STRENGTH_OPTION, 0.7, 0.0, 1.0);
    options.addDouble(BUNDLING_QUALITY_OPTION, 1.0, 0.0, 1.0);

    // Only a lower bound of 0 is set, with no upper bound. The default is 30 seconds.
    options.addInt(MAXIMUM_DURATION_OPTION, 30).setAttribute(OptionAttributes.MIN_VALUE, new Integer(
        0));

    return options;
  }

}
