/*
 * Builds the options for a balloon tree layout and runs it on the current graph. createOptions
 * declares the choices, and most numeric defaults are read from a fresh BalloonLayouter. execute
 * reads those options in a fixed order: configureLayouter copies them onto a new layouter,
 * applyLabelingOptions edits the graph context, launchLayouter runs the layout, and
 * restoreRootSelection undoes the context change. The root policy test appears in three methods,
 * and it must give the same answer in all of them so that each backup of the selected-root data
 * provider is matched by a restore.
 */
package app.layout2;

import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.graph.context.DataContext;
import app.graph.EdgeLabel;
import app.graph.EdgeLabels;
import app.graph.GraphEdgeLabelModel;
import app.graph.GraphNodeLabelModel;
import app.graph.NodeLabel;
import app.graph.NodeLabels;
import app.graph.context.SelectionUtils;
import app.layout.BundleOptions;
import app.layout.EdgeBundling;
import app.layout.EdgeLabelModel;
import app.layout.LayoutAlgorithm;
import app.layout.LayoutEdgeLabelModel;
import app.layout.LayoutNodeLabelModel;
import app.layout.NodeLabelModel;
import app.layout.EdgeOptions;
import app.layout.router.EdgeRouter;
import app.layout.tree.BalloonLayouter;
import app.layout.tree.NonTreeEdgeRouting;
import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;

/**
 * Each option is keyed by one of the string constants below, and configureLayouter compares choice
 * values against these same strings, so renaming a constant changes both the option key and the
 * branch that reads it.
 */
public class BalloonLayoutProvider extends AbstractLayoutProvider {

  protected static final String BALLOON_STYLE = "BALLOON";

  protected static final String GENERAL_GROUP = "GENERAL";

  protected static final String ROOT_POLICY_OPTION = "ROOT_NODE_POLICY";
  protected static final String DIRECTED_ROOT_OPTION = "DIRECTED_ROOT";
  protected static final String CENTER_ROOT_OPTION = "CENTER_ROOT";
  protected static final String SELECTED_ROOT_OPTION = "SELECTED_ROOT";
  protected static final String WEIGHTED_CENTER_ROOT_OPTION = "WEIGHTED_CENTER_ROOT";

  protected static final String NON_TREE_ROUTING_OPTION = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
  protected static final String ROUTE_ORGANIC_OPTION = "ROUTE_ORGANIC";
  protected static final String ROUTE_ORTHOGONAL_OPTION = "ROUTE_ORTHOGONAL";
  protected static final String ROUTE_STRAIGHTLINE_OPTION = "ROUTE_STRAIGHTLINE";
  protected static final String ROUTE_BUNDLED_OPTION = "ROUTE_BUNDLED";

  protected static final String SELECTION_ONLY_OPTION = "ACT_ON_SELECTION_ONLY";

  protected static final String PREFERRED_CHILD_WEDGE_OPTION = "PREFERRED_CHILD_WEDGE";
  protected static final String PREFERRED_ROOT_WEDGE_OPTION = "PREFERRED_ROOT_WEDGE";
  protected static final String MINIMAL_EDGE_LENGTH_OPTION = "MINIMAL_EDGE_LENGTH";
  protected static final String COMPACTNESS_FACTOR_OPTION = "COMPACTNESS_FACTOR";
  protected static final String ALLOW_OVERLAPS_OPTION = "ALLOW_OVERLAPS";
  protected static final String FROM_SKETCH_OPTION = "FROM_SKETCH";
  protected static final String INTERLEAVED_CHILDREN_OPTION = "PLACE_CHILDREN_INTERLEAVED";
  protected static final String STRAIGHTEN_CHAINS_OPTION = "STRAIGHTEN_CHAINS";

  protected static final String EDGE_BUNDLING_STRENGTH_OPTION = "EDGE_BUNDLING_STRENGTH";

  // ----------------------------------------------------------------------------------------------------
  // edge and node labeling
  // ----------------------------------------------------------------------------------------------------

  protected static final String LABELING_GROUP = "LABELING";

  protected static final String NODE_LABELING_STYLE_OPTION = "NODE_LABELING_STYLE";
  protected static final String NODE_LABELING_NONE_OPTION = "NODE_LABELING_STYLE_NONE";
  protected static final String NODE_LABELING_HORIZONTAL_OPTION = "NODE_LABELING_STYLE_HORIZONTAL";
  protected static final String NODE_LABELING_RAYLIKE_OPTION = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
  protected static final String NODE_LABELING_CURRENT_POSITION_OPTION = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";

  protected static final String INTEGRATED_EDGE_LABELING_OPTION = "INTEGRATED_EDGE_LABELING";

  // ----------------------------------------------------------------------------------------------------

  public BalloonLayoutProvider() {
    super(BALLOON_STYLE);
    setSelectionAware(true);
  }

  protected OptionSet createOptions() {
    OptionSet options = new OptionSet(getName());
    // This layouter is never run; it only supplies the default values for the wedge, edge length,
    // compactness, overlap, sketch, interleaving and chain options, so the dialog starts from the
    // layouter's own settings.
    BalloonLayouter layouter = new BalloonLayouter();

    options.addSection(GENERAL_GROUP);
    // Index 0 makes DIRECTED_ROOT the default; the order of this array fixes which index maps to
    // which policy string.
    options.addChoice(ROOT_POLICY_OPTION, new String[]{DIRECTED_ROOT_OPTION, CENTER_ROOT_OPTION, WEIGHTED_CENTER_ROOT_OPTION, SELECTED_ROOT_OPTION}, 0);

    // The default routing for non-tree edges is ROUTE_ORGANIC, at index 0.
    OptionItem routingOption = options.addChoice(NON_TREE_ROUTING_OPTION, new String[]{ROUTE_ORGANIC_OPTION, ROUTE_ORTHOGONAL_OPTION, ROUTE_STRAIGHTLINE_OPTION, ROUTE_BUNDLED_OPTION}, 0);
    // Bundling strength defaults to 0.99 within [0.0, 1.0], and the dependency below makes it
    // editable only while ROUTE_BUNDLED is chosen.
    OptionItem bundlingOption = options.addDouble(EDGE_BUNDLING_STRENGTH_OPTION, 0.99, 0.0, 1.0);
    OptionDependency dependency = new OptionDependency(options);
    // enabled only for bundled routing style
    dependency.enableIf(dependency.valueIs(routingOption, ROUTE_BUNDLED_OPTION), bundlingOption);

    options.addBool(SELECTION_ONLY_OPTION, false);

    // The child wedge accepts 1 to 359 degrees, while the root wedge below may reach the full 360.
    options.addInt(PREFERRED_CHILD_WEDGE_OPTION, layouter.getPreferredChildWedge(), 1, 359);
    options.addInt(PREFERRED_ROOT_WEDGE_OPTION, layouter.getPreferredRootWedge(), 1, 360);
    options.addInt(MINIMAL_EDGE_LENGTH_OPTION, layouter.getMinimalEdgeLength(), 10, 400);
    options.addDouble(COMPACTNESS_FACTOR_OPTION, layouter.getCompactnessFactor(), 0.1, 0.9);
    options.addBool(ALLOW_OVERLAPS_OPTION, layouter.isAllowOverlaps());
    options.addBool(FROM_SKETCH_OPTION, layouter.isFromSketchMode());
    // The checkbox starts checked only when the layouter's interleaved mode equals 1, which
    // matches configureLayouter writing 1 for true and 0 for false.
    options.addBool(INTERLEAVED_CHILDREN_OPTION, layouter.getInterleavedMode() == 1);
    options.addBool(STRAIGHTEN_CHAINS_OPTION, layouter.isChainStraighteningMode());

    // edge and node labeling

    options.addSection(LABELING_GROUP);

    options.addBool(INTEGRATED_EDGE_LABELING_OPTION, true);
    // Index 3 makes NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION the default labeling style.
    options.addChoice(NODE_LABELING_STYLE_OPTION, new String[]{NODE_LABELING_NONE_OPTION,
                                                               NODE_LABELING_HORIZONTAL_OPTION,
                                                               NODE_LABELING_RAYLIKE_OPTION,
                                                               NODE_LABELING_CURRENT_POSITION_OPTION}, 3);

    // The set handed back is whatever addVetoListeners returns for these options, not the local
    // set directly.
    return ActionHelper.addVetoListeners(options);
  }

  protected void execute() {
    // A new layouter is built on every run, so no setting from an earlier run carries over.
    BalloonLayouter layouter = new BalloonLayouter();
    OptionSet options = getOptions();
    configureLayouter(layouter, options);

    DataContext context = getGraph();

    // Must run before launchLayouter so that replaced label models and the root data provider are in
    // place when the layout reads the context.
    applyLabelingOptions(context, options);

    launchLayouter(layouter);

    // Undoes the backupDataProvider done in applyLabelingOptions, so both use the same root policy
    // test.
    restoreRootSelection(context, options);
  }

  private void applyLabelingOptions(DataContext context, OptionSet options) {
    if (options.getBoolean(INTEGRATED_EDGE_LABELING_OPTION)) {
      replaceEdgeLabelModels(context);
    }

    // Only the raylike style replaces node label models; the horizontal style enables integrated
    // labeling in configureLayouter but leaves the models untouched.
    if (NODE_LABELING_RAYLIKE_OPTION.equals(options.getString(NODE_LABELING_STYLE_OPTION))) {
      replaceNodeLabelModels(context);
    }

    // The selection is registered under SELECTED_ROOT_KEY only for the SELECTED_ROOT policy. This
    // test has to stay in step with configureLayouter and restoreRootSelection.
    if (options.getChoice(ROOT_POLICY_OPTION).equals(SELECTED_ROOT_OPTION)) {
      // The existing provider under SELECTED_ROOT_KEY is saved before it is overwritten, so that
      // restoreRootSelection can put it back after the layout.
      backupDataProvider(context, BalloonLayouter.SELECTED_ROOT_KEY);

      // register the selection under the root key
      context.addDataProvider(BalloonLayouter.SELECTED_ROOT_KEY, SelectionUtils.getSelectedNodes(context));
    }
  }

  /**
   * Only the SELECTED_ROOT policy calls backupDataProvider, so it is the only case that needs
   * restoring.
   */
  protected void restoreRootSelection(DataContext context, OptionSet options) {
    // Uses the same equality test as applyLabelingOptions, so a restore happens only when a backup
    // was made.
    if (options.getChoice(ROOT_POLICY_OPTION).equals(SELECTED_ROOT_OPTION)) {
      restoreDataProvider(context, BalloonLayouter.SELECTED_ROOT_KEY);
    }
  }

  protected void configureLayouter(BalloonLayouter layouter, OptionSet options) {
    // Sets the algorithm's mode to straight-line edges before any policy or parameter is applied.
    layouter.getAlgorithm().setMode(LayoutAlgorithm.STRAIGHT_LINE_EDGES);

    // Each named policy maps to its own byte code; WEIGHTED_CENTER_ROOT, and any other value,
    // falls through to the final else branch.
    if (options.getChoice(ROOT_POLICY_OPTION).equals(DIRECTED_ROOT_OPTION)) {
      layouter.setRootNodePolicy((byte) 0);
    } else if (options.getChoice(ROOT_POLICY_OPTION).equals(CENTER_ROOT_OPTION)) {
      layouter.setRootNodePolicy((byte) 1);
    } else if (options.getChoice(ROOT_POLICY_OPTION).equals(SELECTED_ROOT_OPTION)) {
      // Only the policy is set here; the selected nodes become visible to the layout through the
      // data provider that applyLabelingOptions registers.
      layouter.setRootNodePolicy((byte) 3);
      // will be applied later...
    } else {
      layouter.setRootNodePolicy((byte) 2);
    }

    // configure parameters
    layouter.setPreferredChildWedge(options.getInt(PREFERRED_CHILD_WEDGE_OPTION));
    layouter.setPreferredRootWedge(options.getInt(PREFERRED_ROOT_WEDGE_OPTION));
    layouter.setMinimalEdgeLength(options.getInt(MINIMAL_EDGE_LENGTH_OPTION));
    layouter.setCompactnessFactor(options.getDouble(COMPACTNESS_FACTOR_OPTION));
    layouter.setAllowOverlaps(options.getBoolean(ALLOW_OVERLAPS_OPTION));
    layouter.setFromSketchMode(options.getBoolean(FROM_SKETCH_OPTION));

    // The layouter's integrated edge labeling flag follows the checkbox, the same option that
    // makes applyLabelingOptions replace unsupported edge label models.
    if (options.getBoolean(INTEGRATED_EDGE_LABELING_OPTION)) {
      layouter.setIntegratedEdgeLabeling(true);
    } else {
      layouter.setIntegratedEdgeLabeling(false);
    }

    layouter.setChainStraighteningMode(options.getBoolean(STRAIGHTEN_CHAINS_OPTION));

    layouter.setInterleavedMode(options.getBoolean(INTERLEAVED_CHILDREN_OPTION) ? (byte) 1 : (byte) 0);

    // Both node label flags are cleared first so that only the chosen style turns one on;
    // NODE_LABELING_STYLE_NONE leaves both off and sets no labeling policy.
    layouter.setIntegratedNodeLabeling(false);
    layouter.setConsiderNodeLabels(false);

    String labelStyle = options.getString(NODE_LABELING_STYLE_OPTION);
    // Raylike and horizontal both use integrated node labeling but set different policy codes,
    // whereas the current-position style only makes the layout take existing labels into account.
    if (NODE_LABELING_RAYLIKE_OPTION.equals(labelStyle)) {
      layouter.setIntegratedNodeLabeling(true);
      layouter.setNodeLabelingPolicy((byte) 1);
    } else if (NODE_LABELING_CURRENT_POSITION_OPTION.equals(labelStyle)) {
      layouter.setConsiderNodeLabels(true);
    } else if (NODE_LABELING_HORIZONTAL_OPTION.equals(labelStyle)) {
      layouter.setIntegratedNodeLabeling(true);
      layouter.setNodeLabelingPolicy((byte) 2);
    }

    layouter.setSelectionOnly(options.getBoolean(SELECTION_ONLY_OPTION));

    // The routing object is attached before its router is chosen, and the branches below then
    // configure that same object. The choice holds a single value, so at most one of the four
    // independent tests matches.
    NonTreeEdgeRouting edgeRouting = new NonTreeEdgeRouting();
    layouter.setNonTreeEdgeRouting(edgeRouting);
    if (ROUTE_ORGANIC_OPTION.equals(options.getChoice(NON_TREE_ROUTING_OPTION))) {
      edgeRouting.setRouter(new EdgeRouter());
      // Organic routing uses an EdgeRouter and tells the routing which edges to route through the
      // router's own ROUTE_EDGES_KEY.
      edgeRouting.setSelectedEdgesKey(EdgeRouter.ROUTE_EDGES_KEY);
    }
    if (ROUTE_ORTHOGONAL_OPTION.equals(options.getChoice(NON_TREE_ROUTING_OPTION))) {
      // Orthogonal routing uses EdgeOptions as the router, limited to selected edges, and its
      // selected-edges key is passed on so that routing and router use the same key.
      EdgeOptions edgeOptions = new EdgeOptions();
      edgeOptions.setSelectedEdgesOnly(true);
      edgeOptions.setScopeType((byte) 2);
      edgeRouting.setSelectedEdgesKey(edgeOptions.getSelectedEdgesKey());
      edgeRouting.setRouter(edgeOptions);
    }
    if (ROUTE_STRAIGHTLINE_OPTION.equals(options.getChoice(NON_TREE_ROUTING_OPTION))) {
      edgeRouting.setRouter(edgeRouting.getStraightLineRouter());
    }
    // Bundled routing marks every edge as bundled by default, applies the strength option, and
    // still draws with the straight-line router.
    if (ROUTE_BUNDLED_OPTION.equals(options.getChoice(NON_TREE_ROUTING_OPTION))) {
      EdgeBundling bundling = edgeRouting.getBundling();
      BundleOptions bundlingOptions = new BundleOptions();
      bundlingOptions.setBundled(true);
      bundling.setDefaultOptions(bundlingOptions);
      bundling.setStrength(options.getDouble(EDGE_BUNDLING_STRENGTH_OPTION));
      edgeRouting.setRouter(edgeRouting.getStraightLineRouter());
    }
  }

  /**
   * Installs a {@link GraphEdgeLabelModel} on every edge label whose model is not one of the
   * supported edge label models.
   */
  private void replaceEdgeLabelModels(DataContext context) {
    // The loop reads the current edge with next() and moves on with advance() at the end of each
    // pass, so advance must stay last in the body.
    EdgeIterator eit = context.getEdges();
    while (eit.hasNext()) {
      EdgeLabels labels = context.getEdgeLabels(eit.next());

      for (int i = 0; i < labels.size(); ++i) {
        EdgeLabel label = labels.get(i);

        // Labels whose model is already supported keep both their model and their parameter; any
        // other label gets a new GraphEdgeLabelModel with its default parameter, which replaces
        // its previous placement parameter.
        if (!isSupportedEdgeLabelModel(label.getModel())) {
          // replace the label's model
          GraphEdgeLabelModel model = new GraphEdgeLabelModel();
          label.setModel(model, model.getDefaultParameter());
        }
      }
      eit.advance();
    }
  }

  /**
   * Only these two model types count as supported; a null model is an instance of neither, so it
   * is replaced too.
   */
  private static boolean isSupportedEdgeLabelModel(EdgeLabelModel decorator) {
    return (decorator instanceof LayoutEdgeLabelModel) || (decorator instanceof GraphEdgeLabelModel);
  }

  /**
   * Installs a {@link GraphNodeLabelModel} on every node label whose model is not one of the
   * supported node label models.
   */
  private void replaceNodeLabelModels(DataContext context) {
    // Works like replaceEdgeLabelModels but for node labels. It is called only for the raylike labeling
    // style.
    ElementCursor cursor = context.getNodes();
    while (cursor.hasNext()) {
      NodeLabels labels = context.getNodeLabels(cursor.next());

      for (int i = 0; i < labels.size(); ++i) {
        NodeLabel label = labels.get(i);

        if (!isSupportedNodeLabelModel(label.getModel())) {
          // replace the label's model
          GraphNodeLabelModel model = new GraphNodeLabelModel();
          label.setModel(model, model.getDefaultParameter());
        }
      }

      // Advancing at the end, as in the edge loop, makes each node's labels get processed exactly
      // once.
      cursor.advance();
    }
  }

  /**
   * Mirrors isSupportedEdgeLabelModel for node labels; any other model, null included, makes
   * replaceNodeLabelModels install a GraphNodeLabelModel.
   */
  private static boolean isSupportedNodeLabelModel(NodeLabelModel decorator) {
    return (decorator instanceof LayoutNodeLabelModel) || (decorator instanceof GraphNodeLabelModel);
  }
}
