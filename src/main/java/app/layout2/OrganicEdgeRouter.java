package app.layout2;

import app.graph.context.DataContext;
import app.graph.context.SelectionUtils;
import app.context.util.ContextChecks;
import app.layout.BendConversionStage;
import app.layout.CompositeStage;
import app.layout.SequentialLayouter;
import app.layout.overlap.OverlapRemovalStage;
import app.layout.pipeline.PipelineLayouter;
import app.layout.router.EdgeRouter;
import app.layout.options.OptionGroup;
import app.layout.options.OptionSet;
import app.reflect.ElementMap;

/**
 * Layout module that routes the edges of a graph with the organic edge router.
 */
public class OrganicEdgeRouter extends AbstractLayoutProvider {

  // constants naming the algorithm and the group of options.
  protected static final String ORGANIC_EDGE_ROUTER_NAME = "ORGANIC_EDGE_ROUTER";
  protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";

  // the options that the user can set
  //
  // option which enables that only the selected Edges will be laid out
  protected static final String SELECTION_ONLY_KEY = "SELECTION_ONLY";
  protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";
  protected static final String USE_BENDS_KEY = "USE_BENDS";
  protected static final String ROUTE_ONLY_NECESSARY_KEY = "ROUTE_ONLY_NECESSARY";
  protected static final String ALLOW_MOVING_NODES_KEY = "ALLOW_MOVING_NODES";

  // overwriting AbstractLayoutProvider methods
  //

  public OrganicEdgeRouter() {
    super(ORGANIC_EDGE_ROUTER_NAME);
  }

  protected OptionSet createOptions() {
    // create a new OptionSet and put the algorithm as its name
    OptionSet settings = new OptionSet(getName());
    // the router is used to access the default settings
    EdgeRouter router = new EdgeRouter();
    // create a group named Layout Options and add to it the below options
    OptionGroup lOptions = new OptionGroup();
    lOptions.setProperty("OptionGroup.title", LAYOUT_OPTIONS_KEY);
    lOptions.add(settings.addBool(SELECTION_ONLY_KEY, false));
    // Allowed range is 10 to 300. The default is the router's minimal distance, cut to an int.
    lOptions.add(settings.addInt(MINIMAL_NODE_DISTANCE_KEY,
        (int) router.getMinimalDistance(), 10, 300));
    lOptions.add(settings.addBool(USE_BENDS_KEY, router.isUsingBends()));
    // this value is the inverse of the according router value
    lOptions.add(settings.addBool(ROUTE_ONLY_NECESSARY_KEY,
        !router.isRoutingAll()));
    lOptions.add(settings.addBool(ALLOW_MOVING_NODES_KEY, false));
    return ActionHelper.addVetoListeners(settings);
  }

  // the core of whole Algorithm
  protected void execute() {
    final boolean b = Flags.compatMode;

    // create the router with default settings
    EdgeRouter router = new EdgeRouter();
    // the applied OptionSet created by the user
    OptionSet settings = getOptions();
    // apply the OptionSets settings to the router
    applyOptions(router, settings);
    SequentialLayouter layout = new SequentialLayouter();
    // Node enlargement and overlap removal are appended before routing, so nodes are moved apart
    // before any edge is routed.
    if (settings.getBoolean(ALLOW_MOVING_NODES_KEY)) {
      CompositeStage worker = new CompositeStage();
      worker.appendStage(router.createNodeEnlargementStage());
      worker.appendStage(new OverlapRemovalStage(0.0));
      layout.append(worker);
    }
    // check if the layout should use bends or not
    if (router.isUsingBends()) {
      BendConversionStage assistantsProvider = new BendConversionStage();
      // This limits bend conversion to the edges under ROUTE_EDGES_KEY, the key that
      // prepareSelection fills with the selection.
      assistantsProvider.setAffectedEdgesKey(EdgeRouter.ROUTE_EDGES_KEY);
      // start the layout only for the selected edges
      assistantsProvider.setAdoptSelection(settings.getBoolean(SELECTION_ONLY_KEY));
      // the router does the actual routing
      assistantsProvider.setCoreLayouter(router);
      layout.append(assistantsProvider);
      if (b) {
        layout.append(router);
      }
    } else {
      // otherwise just use the router
      layout.append(router);
    }

    // calculate the whole stuff
    DataContext dg = getGraph();
    // This runs before the try. releaseSelection then restores the replaced providers in the
    // finally block, even if routing throws.
    prepareSelection(dg, settings);
    try {
      // When the graph needs a pipeline, the layout runs only inside the routing pipeline. The
      // return keeps it from running a second time below.
      if (ContextChecks.requiresPipeline(dg)) {
        launchLayouter(createRoutingPipeline(layout));
        if (!b) {
          return;
        }
      }
      launchLayouter(layout);
    } finally {
      releaseSelection(dg, settings);
    }
  }

  /**
   * Creates the actual routing pipeline.
   */
  private static PipelineLayouter createRoutingPipeline(SequentialLayouter layout) {
    PipelineLayouter pipeline = new PipelineLayouter(layout);
    // The sequential layout is passed to the pipeline's constructor and is also set as its core
    // layouter.
    pipeline.setCoreLayouter(layout);
    pipeline.setBoundsProvider(new NodeBoundsProvider());
    return pipeline;
  }

  /**
   * Registers the selected edges as the edges to route if only the
   * selection should be laid out.
   */
  protected void prepareSelection(DataContext dg, OptionSet settings) {
    if (settings.getBoolean(SELECTION_ONLY_KEY)) {
      ElementMap selectedEdges =
          SelectionUtils.getSelectedEdges(dg);
      // The current provider is backed up before it is replaced. The same selected-edge map then
      // goes under both keys, so the bend stage and the router see the same edges.
      backupDataProvider(dg, BendConversionStage.AFFECTED_EDGES_KEY);
      dg.addDataProvider(BendConversionStage.AFFECTED_EDGES_KEY, selectedEdges);

      backupDataProvider(dg, EdgeRouter.ROUTE_EDGES_KEY);
      dg.addDataProvider(EdgeRouter.ROUTE_EDGES_KEY, selectedEdges);
    }
  }

  /**
   * Restores the data providers replaced by prepareSelection.
   */
  protected void releaseSelection(DataContext dg, OptionSet settings) {
    if (settings.getBoolean(SELECTION_ONLY_KEY)) {
      // Restores in the reverse order of the backups made in prepareSelection.
      restoreDataProvider(dg, EdgeRouter.ROUTE_EDGES_KEY);
      restoreDataProvider(dg, BendConversionStage.AFFECTED_EDGES_KEY);
    }
  }

  /**
   * Applies the settings to the router.
   */
  protected void applyOptions(EdgeRouter router, OptionSet settings) {
    router.setMinimalDistance(settings.getDouble(MINIMAL_NODE_DISTANCE_KEY));
    router.setUsingBends(settings.getBoolean(USE_BENDS_KEY));
    // the value is the inverse of the parameterSet boolean
    router.setRoutingAll(!settings.getBoolean(ROUTE_ONLY_NECESSARY_KEY));
  }

}
