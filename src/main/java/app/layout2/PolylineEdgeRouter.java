/*
 * Turns the values of an option set into an EdgeOptions router configuration and runs the router
 * over the graph's data context. createOptions builds the option set, taking its defaults from a
 * fresh EdgeOptions. execute calls configureRouter, then addScopeHooks, applyEdgeOptions, and
 * finally removeScopeHooks in a finally block. configureRouter maps each choice to a byte code on
 * EdgeOptions, SegmentStyle or StyleInfo, and puts per-edge style and bus maps into the context
 * after backing up the providers they replace. removeScopeHooks restores those backups under the
 * same option tests, and the two boolean fields carry state from addScopeHooks to it, so both
 * calls need the same option set.
 */
package app.layout2;

import app.data.DataKeys;
import app.graph.context.DataContext;
import app.layout.EdgeGroup;
import app.layout.EdgeOptions;
import app.layout.GridSettings;
import app.layout.SegmentStyle;
import app.layout.StyleInfo;
import app.layout.options.LayoutProperty;
import app.layout.options.OptionDependency;
import app.layout.options.OptionGroup;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;
import app.reflect.EdgeIterator;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;
import app.util.ElementMaps;

import java.awt.Color;
import java.util.HashMap;

/**
 * Layout provider that configures an edge router from its option set and
 * routes the edges of the chosen scope, optionally grouped into buses.
 */
public class PolylineEdgeRouter extends AbstractLayoutProvider {

  // identifier of this provider
  private static final String POLYLINE_EDGE_ROUTER = "POLYLINE_EDGE_ROUTER";
  /**
   * Option keys and choice values; configureRouter compares the stored option strings against
   * these same constants, so renaming one changes both the option set and the mapping.
   */
  protected static final String LAYOUT = "LAYOUT";
  protected static final String SCOPE = "SCOPE";
  protected static final String SCOPE_ALL_EDGES = "SCOPE_ALL_EDGES";
  protected static final String SCOPE_SELECTED_EDGES = "SCOPE_SELECTED_EDGES";
  protected static final String SCOPE_EDGES_AT_SELECTED_NODES = "SCOPE_EDGES_AT_SELECTED_NODES";
  protected static final String POLICY = "POLICY";
  protected static final String POLICY_ALWAYS = "POLICY_ALWAYS";
  protected static final String POLICY_PATH_AS_NEEDED = "POLICY_PATH_AS_NEEDED";
  protected static final String POLICY_SEGMENTS_AS_NEEDED = "POLICY_SEGMENTS_AS_NEEDED";
  protected static final String OPTIMIZATION_STRATEGY = "OPTIMIZATION_STRATEGY";
  protected static final String STRATEGY_BALANCED = "STRATEGY_BALANCED";
  protected static final String STRATEGY_MINIMIZE_BENDS = "STRATEGY_MINIMIZE_BENDS";
  protected static final String STRATEGY_MINIMIZE_CROSSINGS = "STRATEGY_MINIMIZE_CROSSINGS";
  protected static final String EDGE_ROUTING = "EDGE_ROUTING";
  protected static final String EDGE_ROUTING_ORTHOGONAL = "EDGE_ROUTING_ORTHOGONAL";
  protected static final String EDGE_ROUTING_OCTILINEAR = "EDGE_ROUTING_OCTILINEAR";
  protected static final String EDGE_ROUTING_CURVED = "EDGE_ROUTING_CURVED";
  protected static final String CURVE_U_TURN_SYMMETRY = "CURVE_U_TURN_SYMMETRY";
  protected static final String MONOTONIC_RESTRICTION = "MONOTONIC_RESTRICTION";
  protected static final String MONOTONIC_NONE = "MONOTONIC_NONE";
  protected static final String MONOTONIC_HORIZONTAL = "MONOTONIC_HORIZONTAL";
  protected static final String MONOTONIC_VERTICAL = "MONOTONIC_VERTICAL";
  protected static final String MONOTONIC_BOTH = "MONOTONIC_BOTH";
  protected static final String MINIMAL_DISTANCES = "MINIMAL_DISTANCES";
  protected static final String MINIMAL_EDGE_TO_EDGE_DISTANCE = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
  protected static final String MINIMAL_NODE_TO_EDGE_DISTANCE = "MINIMAL_NODE_TO_EDGE_DISTANCE";
  protected static final String MINIMAL_NODE_CORNER_DISTANCE = "MINIMAL_NODE_CORNER_DISTANCE";
  protected static final String MINIMAL_FIRST_SEGMENT_LENGTH = "MINIMAL_FIRST_SEGMENT_LENGTH";
  protected static final String MINIMAL_LAST_SEGMENT_LENGTH = "MINIMAL_LAST_SEGMENT_LENGTH";
  protected static final String GRID_SETTINGS = "GRID_SETTINGS";
  protected static final String GRID_ENABLED = "GRID_ENABLED";
  protected static final String GRID_SPACING = "GRID_SPACING";
  protected static final String CONSIDER_NODE_LABELS = "CONSIDER_NODE_LABELS";
  protected static final String CONSIDER_EDGE_LABELS = "CONSIDER_EDGE_LABELS";
  protected static final String ENABLE_REROUTING = "ENABLE_REROUTING";
  protected static final String USE_BENDS_AS_INTERMEDIATE_POINTS = "USE_BENDS_AS_INTERMEDIATE_POINTS";
  protected static final String MAXIMAL_DURATION = "MAXIMAL_DURATION";
  /**
   * Bus modes: NO_BUS turns bus descriptors off, and every other value makes configureRouter build
   * an EdgeGroup map under EdgeOptions.BUS_DESCRIPTOR_KEY.
   */
  protected static final String BUS_ROUTING = "BUS_ROUTING";
  protected static final String NO_BUS = "NO_BUS";
  protected static final String SELECTED_EDGES = "SELECTED_EDGES";
  protected static final String SINGLE_BUS = "SINGLE_BUS";
  protected static final String BY_COLOR = "BY_COLOR";
  protected static final String BY_LABEL = "BY_LABEL";
  /**
   * Edges whose realizer color equals this are left out of every bus in BY_COLOR mode.
   */
  protected static final Color DEFAULT_COLOR = Color.BLACK;
  protected static final String PREFERRED_POLYLINE_SEGMENT_LENGTH = "PREFERRED_POLYLINE_SEGMENT_LENGTH";
  protected static final String CURVE_CONNECTION_STYLE = "CURVE_CONNECTION_STYLE";
  protected static final String CURVE_CONNECTION_STYLE_DEFAULT = "CURVE_CONNECTION_STYLE_DEFAULT";
  protected static final String CURVE_CONNECTION_STYLE_ORGANIC = "CURVE_CONNECTION_STYLE_ORGANIC";

  /**
   * Set by addScopeHooks only when it installed its own provider under the key, so
   * removeScopeHooks never removes a provider that was already in the context.
   */
  private boolean selectedEdgesHookAdded;
  private boolean edgesAtNodesHookAdded;

  /**
   * Constructor. Uses "POLYLINE_EDGE_ROUTER" as identifier.
   */
  public PolylineEdgeRouter()
  {
    super(POLYLINE_EDGE_ROUTER);
    // Lets the provider react to the current selection, which the selected-edge and selected-node
    // scopes rely on.
    setSelectionAware(true);
  }

  /**
   * Creates and initializes an <code>OptionSet</code> item according to this
   * algorithm.
   *
   * @return Returns an initialized <code>OptionSet</code> item.
   */
  @Override
  protected OptionSet createOptions()
  {
    // The OptionDependency links certain items to the value of another option, as set up further
    // down.
    OptionSet optionSet = new OptionSet(getName());
    OptionDependency dep = new OptionDependency(optionSet);

    EdgeOptions edgeOptions = new EdgeOptions();
    SegmentStyle segmentStyle = edgeOptions.getSegmentStyle();
    GridSettings gridSettings = edgeOptions.getGridSettings();

    optionSet.addSection(LAYOUT);

    // The default scope index is 0 (all edges) when the EdgeOptions scope type is 0, and 1
    // (selected edges) for any other type; the edges-at-selected-nodes entry is never the default.
    byte scopeType = edgeOptions.getScopeType();
    optionSet.addChoice(SCOPE,
                      new String[] { SCOPE_ALL_EDGES, SCOPE_SELECTED_EDGES,
                                   SCOPE_EDGES_AT_SELECTED_NODES },
                      scopeType == 0 ? 0 : 1);
    optionSet
      .addChoice(POLICY, new String[] { POLICY_ALWAYS, POLICY_PATH_AS_NEEDED,
                 POLICY_SEGMENTS_AS_NEEDED }, 0);
    optionSet.addChoice(OPTIMIZATION_STRATEGY, new String[] { STRATEGY_BALANCED,
                        STRATEGY_MINIMIZE_BENDS, STRATEGY_MINIMIZE_CROSSINGS },
                        0);

    OptionItem routing =
      optionSet.addChoice(EDGE_ROUTING, new String[] { EDGE_ROUTING_ORTHOGONAL,
                          EDGE_ROUTING_OCTILINEAR, EDGE_ROUTING_CURVED }, 0);
    optionSet.addChoice(BUS_ROUTING, new String[] { NO_BUS, SELECTED_EDGES,
                        SINGLE_BUS, BY_COLOR, BY_LABEL }, 0);
    optionSet.addChoice(MONOTONIC_RESTRICTION,
                        new String[] { MONOTONIC_NONE, MONOTONIC_HORIZONTAL,
                        MONOTONIC_VERTICAL, MONOTONIC_BOTH },
                        segmentStyle.getMonotonic());

    // The distance options share a group titled MINIMAL_DISTANCES, and each gets a minimum value
    // of 0.0.
    OptionGroup distancesGroup = new OptionGroup();
    distancesGroup.setProperty("OptionGroup.title", MINIMAL_DISTANCES);

    OptionItem item;

    item =
      distancesGroup.add(optionSet.addDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE,
                         segmentStyle.getMinimalEdgeToEdgeDistance()));
    item.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));
    item =
      distancesGroup.add(optionSet.addDouble(MINIMAL_NODE_TO_EDGE_DISTANCE,
                         edgeOptions.getMinimalNodeToEdgeDistance()));
    item.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));
    item =
      distancesGroup.add(optionSet.addDouble(MINIMAL_NODE_CORNER_DISTANCE,
                         segmentStyle.getMinimalNodeCornerDistance()));
    item.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));
    item =
      distancesGroup.add(optionSet.addDouble(MINIMAL_FIRST_SEGMENT_LENGTH,
                         segmentStyle.getMinimalFirstSegmentLength()));
    item.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));
    item =
      distancesGroup.add(optionSet.addDouble(MINIMAL_LAST_SEGMENT_LENGTH,
                         segmentStyle.getMinimalLastSegmentLength()));
    item.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));

    // This item is kept so the dependency below can be attached to it.
    OptionItem preferredPolylineSegmentLength =
      distancesGroup.add(optionSet.addDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH,
                         segmentStyle.getPreferredSegmentLength()));
    preferredPolylineSegmentLength.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0.0));

    // The preferred segment length is tied to the octilinear routing choice, the only routing it
    // concerns.
    dep.addDependency(EDGE_ROUTING, EDGE_ROUTING_OCTILINEAR,
                      preferredPolylineSegmentLength);

    OptionGroup gridGroup = new OptionGroup();
    gridGroup.setProperty("OptionGroup.title", GRID_SETTINGS);

    // The grid is on by default only when a fresh EdgeOptions already has grid settings; without
    // them the spacing falls back to 10.0.
    OptionItem gridEnabled =
      gridGroup.add(optionSet.addBool(GRID_ENABLED, gridSettings != null));
    OptionItem gridSpacing =
      gridGroup.add(optionSet.addDouble(GRID_SPACING, gridSettings != null
                    ? gridSettings.getSpacing() : 10.0d));

    // The spacing item depends on GRID_ENABLED being true.
    dep.addDependency(GRID_ENABLED, Boolean.TRUE, gridSpacing);

    OptionItem curveConnectionStyle =  optionSet.addChoice(CURVE_CONNECTION_STYLE,
                        new String[] { CURVE_CONNECTION_STYLE_DEFAULT,
                                       CURVE_CONNECTION_STYLE_ORGANIC},
                        0);
    // The U-turn symmetry starts at 0.0; configureRouter reads it only for curved routing.
    OptionItem uTurnItem =
        optionSet.addDouble(CURVE_U_TURN_SYMMETRY, 0.0, 0.0, 1.0);
    // Both curve items depend on curved routing being chosen.
    dep.addDependency(EDGE_ROUTING, EDGE_ROUTING_CURVED, curveConnectionStyle);
    dep.addDependency(EDGE_ROUTING, EDGE_ROUTING_CURVED, uTurnItem);

    optionSet.addBool(CONSIDER_NODE_LABELS, edgeOptions.isConsiderNodeLabels());
    optionSet.addBool(CONSIDER_EDGE_LABELS, edgeOptions.isConsiderEdgeLabels());
    optionSet.addBool(ENABLE_REROUTING, edgeOptions.isEnableRerouting());
    // Off by default; when on, configureRouter copies each edge's current bends into that edge's
    // style descriptor.
    optionSet.addBool(USE_BENDS_AS_INTERMEDIATE_POINTS, false);

    // A duration of 0 means no time limit: configureRouter turns it into Long.MAX_VALUE.
    optionSet.addInt(MAXIMAL_DURATION, 0).setProperty(
      LayoutProperty.MINIMUM_VALUE, new Integer(0));

    return optionSet;
  }

  /**
   * Configures the router from the options and runs it while the scope hooks
   * are installed in the data context.
   */
  @Override
  protected void execute()
  {
    // A fresh EdgeOptions is used on every run, so nothing from an earlier run carries over except
    // what configureRouter puts into the context.
    EdgeOptions edgeOptions = new EdgeOptions();
    OptionSet optionSet = getOptions();

    // configureRouter runs before the hooks are added and already installs the descriptor
    // providers, which removeScopeHooks restores in the finally block.
    configureRouter(edgeOptions, optionSet);

    DataContext dataContext = getGraph();

    addScopeHooks(dataContext, optionSet);

    try
    {
      applyEdgeOptions(edgeOptions);
    }
    finally
    {
      // Runs even when applyEdgeOptions throws, so the scope providers and backed-up descriptor
      // providers are put back in every case where configureRouter succeeded.
      removeScopeHooks(dataContext, optionSet);
    }
  }

  protected void addScopeHooks(final DataContext dataContext, OptionSet optionSet)
  {
    // For the selected-edges scope, a SubgraphEdgeFilter is added under EDGES_SELECTED, but only
    // when no provider is registered there yet.
    if (SCOPE_SELECTED_EDGES.equals(optionSet.getString(SCOPE)))
    {
      // The flag is true only when the key was empty; if a provider exists, the method returns and
      // leaves that provider in place.
      selectedEdgesHookAdded = dataContext.getDataProvider(DataKeys.EDGES_SELECTED) == null;
      if (!selectedEdgesHookAdded) return;
      dataContext.addDataProvider(DataKeys.EDGES_SELECTED, new SubgraphEdgeFilter(this, dataContext));
      if (!Flags.debugMode) return;
    }
    // For the edges-at-selected-nodes scope, an EdgesAtNodesProvider goes under NODES_SELECTED,
    // again only when that key has no provider.
    if (SCOPE_EDGES_AT_SELECTED_NODES.equals(optionSet.getString(SCOPE)))
    {
      edgesAtNodesHookAdded = dataContext.getDataProvider(DataKeys.NODES_SELECTED) == null;
      if (edgesAtNodesHookAdded)
      {
        dataContext.addDataProvider(DataKeys.NODES_SELECTED, new EdgesAtNodesProvider(this, dataContext));
      }
    }
  }

  protected void removeScopeHooks(final DataContext dataContext, OptionSet optionSet)
  {
    // Mirrors addScopeHooks: a provider is removed only if its flag shows this instance added it,
    // and the flag is cleared so a second call removes nothing.
    hookRemoval:
    {
      if (SCOPE_SELECTED_EDGES.equals(optionSet.getString(SCOPE)))
      {
        if (!selectedEdgesHookAdded) break hookRemoval;
        selectedEdgesHookAdded = false;
        dataContext.removeDataProvider(DataKeys.EDGES_SELECTED);
        if (!Flags.debugMode) break hookRemoval;
      }
      if (SCOPE_EDGES_AT_SELECTED_NODES.equals(optionSet.getString(SCOPE)))
      {
        if (edgesAtNodesHookAdded)
        {
          edgesAtNodesHookAdded = false;
          dataContext.removeDataProvider(DataKeys.NODES_SELECTED);
        }
      }
    }

    // Uses the same test as configureRouter for which descriptor providers it backed up: the
    // layout descriptor when bends are used or any bus mode is on, the bus descriptor only for bus
    // modes.
    boolean busRoutingEnabled = !NO_BUS.equals(optionSet.getString(BUS_ROUTING));
    boolean hasBendValues = optionSet.getBoolean(USE_BENDS_AS_INTERMEDIATE_POINTS)
        || busRoutingEnabled;
    if (hasBendValues)
      restoreDataProvider(dataContext, EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY);

    if (busRoutingEnabled)
      restoreDataProvider(dataContext, EdgeOptions.BUS_DESCRIPTOR_KEY);
  }

  protected void configureRouter(EdgeOptions edgeOptions, OptionSet optionSet)
  {
    // Scope codes: edges at selected nodes is 4, all edges is 0, and any other value (selected
    // edges) is 2.
    String scope = optionSet.getString(SCOPE);

    scopeSetup:
    {
      if (SCOPE_EDGES_AT_SELECTED_NODES.equals(scope))
      {
        edgeOptions.setScopeType((byte) 4);
        if (!Flags.debugMode) break scopeSetup;
      }
      if (SCOPE_ALL_EDGES.equals(scope))
      {
        edgeOptions.setScopeType((byte) 0);
        if (Flags.debugMode)
          edgeOptions.setScopeType((byte) 2);
      }
      else
      {
        edgeOptions.setScopeType((byte) 2);
      }
    }

    SegmentStyle segmentStyle = edgeOptions.getSegmentStyle();

    // Policy codes: path as needed is 1, segments as needed is 2, anything else (always) is 0.
    String policy = optionSet.getString(POLICY);
    policySetup:
    {
      if (POLICY_PATH_AS_NEEDED.equals(policy))
      {
        segmentStyle.setPolicy((byte) 1);
        if (!Flags.debugMode) break policySetup;
      }
      if (POLICY_SEGMENTS_AS_NEEDED.equals(policy))
      {
        segmentStyle.setPolicy((byte) 2);
        if (Flags.debugMode)
          segmentStyle.setPolicy((byte) 0);
      }
      else
      {
        segmentStyle.setPolicy((byte) 0);
      }
    }

    String optimizationStrategy = optionSet.getString(OPTIMIZATION_STRATEGY);
    // The costs are written into the StyleInfo that belongs to the segment style, so every
    // per-edge copy made later carries them.
    StyleInfo styleInfo = segmentStyle.getStyleInfo();

    strategySetup:
    {
      if (optimizationStrategy.equals(STRATEGY_BALANCED))
      {
        // Every strategy keeps the bend cost at 3. Only crossing and closeness costs differ:
        // balanced uses 1 and 7, minimize bends uses 0 and 0, minimize crossings uses 5 and 10.
        styleInfo.setBendCost(3d);
        styleInfo.setCrossingCost(1d);
        styleInfo.setClosenessCost(7d);
        if (!Flags.debugMode) break strategySetup;
      }
      if (optimizationStrategy.equals(STRATEGY_MINIMIZE_BENDS))
      {
        styleInfo.setBendCost(3d);
        styleInfo.setCrossingCost(0d);
        styleInfo.setClosenessCost(0d);
        if (Flags.debugMode)
        {
          styleInfo.setBendCost(3d);
          styleInfo.setCrossingCost(5d);
          styleInfo.setClosenessCost(10d);
        }
      }
      else // MINIMIZE_CROSSINGS
      {
        styleInfo.setBendCost(3d);
        styleInfo.setCrossingCost(5d);
        styleInfo.setClosenessCost(10d);
      }
    }

    routingSetup:
    {
      // Routing codes: octilinear is 1, curved is 2, anything else (orthogonal) is 0; the U-turn
      // symmetry is only passed on for curved routing.
      if (optionSet.getChoice(EDGE_ROUTING) == EDGE_ROUTING_OCTILINEAR)
      {
        segmentStyle.setRouting((byte) 1);
        if (!Flags.debugMode) break routingSetup;
      }
      if (optionSet.getChoice(EDGE_ROUTING) == EDGE_ROUTING_CURVED)
      {
        segmentStyle.setRouting((byte) 2);
        segmentStyle.setUTurnSymmetry(optionSet.getDouble(CURVE_U_TURN_SYMMETRY));
        if (Flags.debugMode)
          segmentStyle.setRouting((byte) 0);
      }
      else
      {
        segmentStyle.setRouting((byte) 0);
      }
    }

    // Monotonic codes: both is 3, horizontal is 2, vertical is 1, none is 0.
    String monotonicRestriction = optionSet.getString(MONOTONIC_RESTRICTION);

    monotonicSetup:
    {
      if (monotonicRestriction.equals(MONOTONIC_BOTH))
      {
        segmentStyle.setMonotonic((byte) 3);
        if (!Flags.debugMode) break monotonicSetup;
      }
      if (monotonicRestriction.equals(MONOTONIC_HORIZONTAL))
      {
        segmentStyle.setMonotonic((byte) 2);
        if (!Flags.debugMode) break monotonicSetup;
      }
      if (monotonicRestriction.equals(MONOTONIC_VERTICAL))
      {
        segmentStyle.setMonotonic((byte) 1);
        if (Flags.debugMode)
          segmentStyle.setMonotonic((byte) 0);
      }
      else
      { // MONOTONIC_NONE
        segmentStyle.setMonotonic((byte) 0);
      }
    }

    // Copied straight from the options; the minimum of 0.0 is set on the option items, not checked
    // here.
    segmentStyle.setMinimalEdgeToEdgeDistance(
      optionSet.getDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE));
    edgeOptions.setMinimalNodeToEdgeDistance(
      optionSet.getDouble(MINIMAL_NODE_TO_EDGE_DISTANCE));
    segmentStyle.setMinimalNodeCornerDistance(
      optionSet.getDouble(MINIMAL_NODE_CORNER_DISTANCE));
    segmentStyle.setMinimalFirstSegmentLength(
      optionSet.getDouble(MINIMAL_FIRST_SEGMENT_LENGTH));
    segmentStyle.setMinimalLastSegmentLength(
      optionSet.getDouble(MINIMAL_LAST_SEGMENT_LENGTH));

    // An enabled grid gets its origin at 0.0, 0.0 with the chosen spacing; a disabled grid is
    // passed as null settings.
    if (optionSet.getBoolean(GRID_ENABLED))
    {
      double spacing = optionSet.getDouble(GRID_SPACING);
      edgeOptions.setGridSettings(new GridSettings(0.0, 0.0, spacing));
      if (Flags.debugMode) edgeOptions.setGridSettings(null);
    }
    else
    {
      edgeOptions.setGridSettings(null);
    }

    edgeOptions.setConsiderNodeLabels(optionSet.getBoolean(CONSIDER_NODE_LABELS));
    edgeOptions.setConsiderEdgeLabels(optionSet.getBoolean(CONSIDER_EDGE_LABELS));
    edgeOptions.setEnableRerouting(optionSet.getBoolean(ENABLE_REROUTING));

    // Set whatever routing is chosen, though the option is only linked to octilinear routing.
    segmentStyle.setPreferredSegmentLength(
                                       optionSet.getDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH));

    if (CURVE_CONNECTION_STYLE_ORGANIC.equals(optionSet.getChoice(CURVE_CONNECTION_STYLE)))
    {
      // Organic connection style sets the curve style to 1. Any other choice sets it to 0.
      segmentStyle.setCurveStyle((byte) 1);
      if (Flags.debugMode)
      {
        segmentStyle.setCurveStyle((byte) 0);
      }
    }
    else
    {
      segmentStyle.setCurveStyle((byte) 0);
    }

    DataContext dataContext = getGraph();

    // Edge-keyed map that becomes the per-edge style provider; it is reused below for bus groups
    // only after being replaced by a new map.
    ElementMap descriptors = ElementMaps.createEdgeLabelMap();
    String busRouting = optionSet.getString(BUS_ROUTING);
    int maximalDuration;

    durationSetup:
    {
      busSetup:
      {
        descriptorSetup:
        {
          // Per-edge styles are needed both when bends are reused and when any bus mode is on.
          if (optionSet.getBoolean(USE_BENDS_AS_INTERMEDIATE_POINTS)
              || !NO_BUS.equals(busRouting))
          {

            // The backup comes first, because removeScopeHooks restores this key from it after the
            // run.
            backupDataProvider(dataContext, EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY);

            // get previous descriptors from context
            LabelMapType previousDescriptors =
              (LabelMapType) dataContext.getDataProvider(EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY);

            // The old provider is read before this line replaces it; reading after it would return
            // the new empty map.
            dataContext.addDataProvider(EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY, descriptors);

            // each edge gets a copy of its previous descriptor or of the configured style
            EdgeIterator edges = dataContext.getEdges();
            // Each edge is given copy() of its earlier descriptor when one exists, otherwise
            // copy() of the configured segment style, so earlier per-edge settings survive the
            // run.
            while (edges.hasNext())
            {
              GraphEdge edge = edges.next();
              if (Flags.debugMode) break descriptorSetup;
              SegmentStyle ss;
              if (null != previousDescriptors && null != previousDescriptors.get(edge))
              {
                ss = ((SegmentStyle)previousDescriptors.get(edge)).copy();
                if (Flags.debugMode) ss = segmentStyle.copy();
              }
              else
              {
                ss = segmentStyle.copy();
              }
              descriptors.put(edge, ss);
              edges.advance();
            }

            // A second pass is needed because every edge must already have its descriptor; each
            // descriptor then gets the bends the edge currently has.
            if (optionSet.getBoolean(USE_BENDS_AS_INTERMEDIATE_POINTS))
            {
              edges = dataContext.getEdges();
              while (edges.hasNext())
              {
                GraphEdge edge = edges.next();
                SegmentStyle ss = (SegmentStyle)descriptors.get(edge);
                ss.setBends(dataContext.getBends(edge));
                edges.advance();
                if (Flags.debugMode) break busSetup;
              }
            }
          }
        }

        // Bus groups go in a new map under BUS_DESCRIPTOR_KEY, apart from the style map already
        // installed.
        if (!NO_BUS.equals(busRouting))
        {
          descriptors = ElementMaps.createEdgeLabelMap();
          EdgeIterator edges;

          // assign each edge to its bus according to the chosen mode
          groupSetup:
          {
            // Edges with equal label strings share one EdgeGroup through the HashMap; for labels
            // "a", "a", "b" and "" this makes two groups, and the edge with the empty label is
            // left out.
            if (BY_LABEL.equals(busRouting))
            {
              HashMap stringToEdgeGroup = new HashMap();
              edges = dataContext.getEdges();
              while (edges.hasNext())
              {
                GraphEdge edge = edges.next();
                String s = dataContext.getEdgeLabel(edge);
                // A null label counts as length 0, so edges without a label are not grouped.
                int labelLength = s == null ? 0 : s.length();
                if (Flags.debugMode)
                {
                  maximalDuration = labelLength;
                  break durationSetup;
                }
                if (0 < labelLength)
                {
                  EdgeGroup eg = (EdgeGroup)stringToEdgeGroup.get(s);
                  if (null == eg)
                  {
                    eg = new EdgeGroup();
                    stringToEdgeGroup.put(s, eg);
                  }
                  descriptors.put(edge, eg);
                }
                edges.advance();
              }
            }
            // Edges are grouped by Color equality, and edges drawn in DEFAULT_COLOR are left out
            // of every bus.
            if (BY_COLOR.equals(busRouting))
            {
              HashMap colorToEdgeGroup = new HashMap();
              edges = dataContext.getEdges();
              while (edges.hasNext())
              {
                GraphEdge edge = edges.next();
                Color c = dataContext.getRealizer(edge).getColor();
                boolean defaultColor = DEFAULT_COLOR.equals(c);
                if (Flags.debugMode)
                {
                  maximalDuration = defaultColor ? 1 : 0;
                  break durationSetup;
                }
                if (!defaultColor)
                {
                  EdgeGroup eg = (EdgeGroup)colorToEdgeGroup.get(c);
                  if (null == eg)
                  {
                    eg = new EdgeGroup();
                    colorToEdgeGroup.put(c, eg);
                  }
                  descriptors.put(edge, eg);
                }
                edges.advance();
              }
            }
            // All edges of the graph share a single EdgeGroup.
            if (SINGLE_BUS.equals(busRouting))
            {
              EdgeGroup eg = new EdgeGroup();
              edges = dataContext.getEdges();
              while (edges.hasNext())
              {
                descriptors.put(edges.next(), eg);
                edges.advance();
                if (Flags.debugMode) break groupSetup;
              }
            }
            // Only the selected edges share the group; other edges get no bus entry.
            if (SELECTED_EDGES.equals(busRouting))
            {
              EdgeGroup eg = new EdgeGroup();
              edges = dataContext.getSelectedEdges();
              while (edges.hasNext())
              {
                descriptors.put(edges.next(), eg);
                edges.advance();
                if (Flags.debugMode) break groupSetup;
              }
            }
            // Backs up the existing bus provider before the new map replaces it on the next line;
            // removeScopeHooks restores it.
            backupDataProvider(dataContext, EdgeOptions.BUS_DESCRIPTOR_KEY);
          }
          dataContext.addDataProvider(EdgeOptions.BUS_DESCRIPTOR_KEY, descriptors);
        }
      }

      // Read in seconds; a value of 0 stands for no limit, as handled below.
      maximalDuration = optionSet.getInt(MAXIMAL_DURATION);
    }

    // A value of 0 sets Long.MAX_VALUE, and the method returns so the seconds conversion below
    // does not overwrite it.
    if (0 == maximalDuration)
    {
      edgeOptions.setMaximalDuration(Long.MAX_VALUE);
      if (!Flags.debugMode) return;
    }
    // Any other value is converted from seconds to milliseconds by ActionHelper.secondsToMillis.
    edgeOptions.setMaximalDuration(ActionHelper.secondsToMillis(maximalDuration));
  }
}
