package app.layout2;

import app.graph.context.DataContext;
import app.layout.options.OptionDependency;
import app.layout.options.OptionGroup;
import app.layout.options.OptionItem;
import app.layout.options.LayoutProperty;
import app.layout.options.OptionSet;
import app.layouter.PathFinder;
import app.layouter.routing.ChannelRouter;
import app.layouter.routing.PathFindingOptions;
import app.layouter.routing.PatternPathFinder;
import app.layouter.routing.ShortestPathPathFinder;

/**
 * Layout provider that routes the edges of a graph with a channel router.
 */

public class ChannelEdgeRouter extends AbstractLayoutProvider {

    protected static final String CHANNEL_EDGE_ROUTER_ID = "CHANNEL_EDGE_ROUTER";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // KEYS FOR OPTION AND DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** Key for an option group for layout related options */
    protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";
    /** Key for the option for path finder selection */
    protected static final String PATHFINDER_KEY = "PATHFINDER";
    /** Choice for the path finder - pattern path finder */
    protected static final String ORTHOGONAL_PATTERN_PATH_FINDER_ID =
            "ORTHOGONAL_PATTERN_PATH_FINDER";
    /** Choice for the path finder - shortest path path finder */
    protected static final String ORTHOGONAL_SHORTESTPATH_PATH_FINDER_ID =
            "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

    /** Key for the option for selection of the scope for edge routing */
    protected static final String SCOPE_KEY = "SCOPE";
    /** Choice for the scope for edge routing - all edges */
    protected static final String SCOPE_ALL_EDGES_ID = "SCOPE_ALL_EDGES";
    /** Choice for the scope for edge routing - selected edges */
    protected static final String SCOPE_SELECTED_EDGES_ID = "SCOPE_SELECTED_EDGES";
    /** Choice for the scope for edge routing - edges at selected nodes */
    protected static final String SCOPE_AT_SELECTED_NODES_ID = "SCOPE_AT_SELECTED_NODES";

    /** Key for the option for selection of the policy for edge routing */
    protected static final String POLICY_KEY = "POLICY";
    /** Choice for the policy for edge routing - always route */
    protected static final String POLICY_ALWAYS_ID = "POLICY_ALWAYS";
    /** Choice for the policy for edge routing - route as needed */
    protected static final String POLICY_PATH_AS_NEEDED_ID = "POLICY_PATH_AS_NEEDED";

    /** Key for path finding options - minimum distance */
    protected static final String MINIMUM_DISTANCE_KEY = "MINIMUM_DISTANCE";
    /** Key for path finding options - activate routing grid */
    protected static final String ACTIVATE_GRID_ROUTING_KEY = "ACTIVATE_GRID_ROUTING";
    /** Key for path finding options - routing grid spacing */
    protected static final String GRID_SPACING_KEY = "GRID_SPACING";

    /** Key for an option group for cost definition */
    protected static final String COST_KEY = "COST";

    /** Key for the bend cost factor */
    protected static final String BEND_COST_FACTOR_KEY = "BEND_COST_FACTOR";
    /** Key for the cost of crossing another edge */
    protected static final String EDGE_CROSSING_COST_KEY = "EDGE_CROSSING_COST";
    /** Key for the cost of crossing a node */
    protected static final String NODE_CROSSING_COST_KEY = "NODE_CROSSING_COST";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** flag for knowing whether this provider registered the scope filter or not. */
    private boolean scopeFilterAttached;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor for ChannelEdgeRouter.
     */
    public ChannelEdgeRouter() {
        super(CHANNEL_EDGE_ROUTER_ID);
        setSelectionAware(true);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BUILDING OPTIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Builds the option set of this layout provider.
     *
     * @return the option set containing layout specific options and groups.
     */
    protected OptionSet createOptions() {
        // Flags.ENABLED decides the control flow below: the early breaks run only when it is
        // false, and when it is true each branch falls through to the next.
        boolean ENABLED = Flags.ENABLED;

        // create the option panel
        OptionSet optionSet = new OptionSet(getName());
        OptionDependency optionDependency = new OptionDependency(optionSet);

        // determine values for options
        double minimumdistance;
        boolean activateGrid;
        double gridSpacing;

        // determine values for cost options
        double bendCostFactor;
        double edgeCrossingCost;
        double nodeCrossingCost;

        ChannelRouter edgeRouter = new ChannelRouter();
        // Every path through this block reaches the fixed defaults at its end, so all six locals
        // are definitely assigned before they are used below.
        determineValues: {
            // Values read from the pattern path finder are kept only if the break below is taken;
            // otherwise the defaults at the end of the block overwrite them.
            if (edgeRouter.getPathFinder() instanceof PatternPathFinder) {
                // set values for options according to the settings of the pattern path finder
                PatternPathFinder pathFinder = (PatternPathFinder) edgeRouter.getPathFinder();
                minimumdistance = pathFinder.getMinimumDistance();
                activateGrid = pathFinder.isGridRoutingEnabled();
                gridSpacing = pathFinder.getGridSpacing();

                // determine values for cost options
                bendCostFactor = pathFinder.getBendCostFactor();
                edgeCrossingCost = pathFinder.getEdgeCrossingCost();
                nodeCrossingCost = pathFinder.getNodeCrossingCost();
                if (!ENABLED) {
                    break determineValues;
                }
            }
            if (edgeRouter.getPathFinder() instanceof ShortestPathPathFinder) {
                // set values for options according to the settings of the shortest path path
                // finder
                ShortestPathPathFinder pathFinder = (ShortestPathPathFinder) edgeRouter.getPathFinder();
                minimumdistance = pathFinder.getMinimumDistance();
                activateGrid = pathFinder.isGridRoutingEnabled();
                gridSpacing = pathFinder.getGridSpacing();

                // set values for cost options
                bendCostFactor = 1;
                edgeCrossingCost = 5;
                nodeCrossingCost = 50;
                if (!ENABLED) {
                    break determineValues;
                }
            }
            // reasonable default values cannot be determined
            minimumdistance = 10;
            activateGrid = true;
            gridSpacing = 20;

            // set values for cost options
            bendCostFactor = 1;
            edgeCrossingCost = 5;
            nodeCrossingCost = 20;
        }

        // determine default value for the path finder option
        boolean shortestPathPathFinder = edgeRouter.getPathFinder() instanceof ShortestPathPathFinder;

        // create option group for layout options
        OptionGroup layoutOptions = new OptionGroup();
        layoutOptions.setProperty("OptionGroup.title",
                LAYOUT_OPTIONS_KEY);

        // add options to option group
        // add option for edge routing path finder
        OptionItem pathFinderOption = layoutOptions.add(optionSet.addChoice(PATHFINDER_KEY,
                new String[] {ORTHOGONAL_PATTERN_PATH_FINDER_ID,
                        ORTHOGONAL_SHORTESTPATH_PATH_FINDER_ID},
                        shortestPathPathFinder ? 1 : 0));
        // add option for selection of the edge routing scope
        layoutOptions.add(optionSet.addChoice(SCOPE_KEY, new String[] {
                        SCOPE_ALL_EDGES_ID,
                        SCOPE_SELECTED_EDGES_ID, SCOPE_AT_SELECTED_NODES_ID}, 0));
        // add option for selection of the edge routing policy
        layoutOptions.add(optionSet.addChoice(POLICY_KEY, new String[] {POLICY_ALWAYS_ID,
                        POLICY_PATH_AS_NEEDED_ID}, 0));
        // add option for path finding option
        layoutOptions.add(optionSet.addDouble(MINIMUM_DISTANCE_KEY, minimumdistance))
                .setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0));
        // add option for path finding option
        OptionItem gridRoutingOption =
                layoutOptions.add(optionSet.addBool(ACTIVATE_GRID_ROUTING_KEY, activateGrid));
        // add option for path finding option
        OptionItem gridSpacingOption =
                layoutOptions.add(optionSet.addDouble(GRID_SPACING_KEY, gridSpacing));
        // Minimum of 2 means the spacing is still at least 2 after the int cast in
        // configureShortestPathFinder, e.g. 2.9 becomes 2.
        gridSpacingOption.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(2));

        // register dependency on grid routing
        optionDependency.addDependency(ACTIVATE_GRID_ROUTING_KEY, Boolean.TRUE, gridSpacingOption);

        // create option group for cost option
        OptionGroup costOptions = new OptionGroup();
        costOptions.setProperty("OptionGroup.title",
                COST_KEY);

        // add option for bend cost factor
        OptionItem bendCostOption = costOptions.add(optionSet.addDouble(BEND_COST_FACTOR_KEY, bendCostFactor));
        bendCostOption.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0));

        // add option for edge crossing cost
        OptionItem edgeCrossingOption =
                costOptions.add(optionSet.addDouble(EDGE_CROSSING_COST_KEY, edgeCrossingCost));
        edgeCrossingOption.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0));

        // add option for node crossing cost
        OptionItem nodeCrossingOption =
                costOptions.add(optionSet.addDouble(NODE_CROSSING_COST_KEY, nodeCrossingCost));
        nodeCrossingOption.setProperty(LayoutProperty.MINIMUM_VALUE, new Double(0));

        // cost options only apply to the pattern path finder
        optionDependency.addDependency(PATHFINDER_KEY,
                ORTHOGONAL_PATTERN_PATH_FINDER_ID, bendCostOption);
        // Cost options are enabled only while the pattern path finder is chosen, but
        // configureShortestPathFinder still reads the edge crossing cost.
        optionDependency.addDependency(PATHFINDER_KEY,
                ORTHOGONAL_PATTERN_PATH_FINDER_ID, edgeCrossingOption);
        optionDependency.addDependency(PATHFINDER_KEY,
                ORTHOGONAL_PATTERN_PATH_FINDER_ID, nodeCrossingOption);

        return ActionHelper.addVetoListeners(optionSet);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // LAYOUT PROPERTIES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Executes the layout of this ChannelEdgeRouter instance.
     */
    protected void execute() {
        // create a new instance of edge router
        ChannelRouter edgeRouter = new ChannelRouter();
        // get the current option settings
        OptionSet options = getOptions();
        // configure the router using the option set
        configureRouter(edgeRouter, options);

        // get the DataContext
        DataContext graph = getGraph();

        // attach scope filter
        attachScopeFilter(graph, options);
        // The finally block removes the filter even when the router throws; a leftover provider
        // under the affected edges key would make the next attach see a non-null provider and skip
        // registering the chosen scope.
        try {
            // run the edge router
            launchLayouter(edgeRouter);
        } finally {
            // detach scope filter
            detachScopeFilter(graph, options);
        }
    }

    /**
     * Registers an edge filter for the chosen scope under the router's affected edges key,
     * unless a data provider is already registered for that key.
     * scopeFilterAttached records whether this method registered the filter.
     *
     * @param graph DataContext of the current layout.
     * @param options the OptionSet of the current layout.
     */
    protected void attachScopeFilter(DataContext graph, OptionSet options) {
        boolean ENABLED = Flags.ENABLED;

        // If a provider is already registered under this key, it is left in place and used, and
        // the flag stays false so detachScopeFilter never removes it.
        scopeFilterAttached = graph.getDataProvider(ChannelRouter.AFFECTED_EDGES_KEY) == null;
        if (scopeFilterAttached) {
            if (options.getString(SCOPE_KEY).equals(
                    SCOPE_ALL_EDGES_ID)) {
                graph.addDataProvider(ChannelRouter.AFFECTED_EDGES_KEY, new AcceptAllFilter(
                        this));
                // The return applies only when Flags.ENABLED is false; otherwise registration
                // continues with the checks below.
                if (!ENABLED) {
                    return;
                }
            }
            if (options.getString(SCOPE_KEY).equals(
                    SCOPE_SELECTED_EDGES_ID)) {
                graph.addDataProvider(ChannelRouter.AFFECTED_EDGES_KEY, new GraphEdgeFilter(
                        this, graph));
                if (!ENABLED) {
                    return;
                }
            }
            // remaining choice: SCOPE_AT_SELECTED_NODES_ID
            graph.addDataProvider(ChannelRouter.AFFECTED_EDGES_KEY, new EdgeEndpointFilter(this, graph));
        }
    }

    /**
     * Removes the scope filter if it was registered by attachScopeFilter.
     *
     * @param graph DataContext of the current layout.
     * @param options the OptionSet of the current layout.
     */
    protected void detachScopeFilter(DataContext graph, OptionSet options) {
        if (scopeFilterAttached) {
            // The flag is cleared before removal, so a second call without a new attach does
            // nothing.
            scopeFilterAttached = false;
            graph.removeDataProvider(ChannelRouter.AFFECTED_EDGES_KEY);
        }
    }

    /**
     * Configures the edge router according to the options set.
     *
     * @param edgeRouter the edge router for configuring and running the edge routing.
     * @param options the option set containing the options.
     */
    protected void configureRouter(ChannelRouter edgeRouter, OptionSet options) {
        boolean ENABLED = Flags.ENABLED;

        // set the defined policy for edge routing: 1 routes as needed, 0 always
        if (POLICY_PATH_AS_NEEDED_ID.equals(options.getChoice(POLICY_KEY))) {
            // The call made last decides the policy, and with Flags.ENABLED true that is 0.
            edgeRouter.setRoutingPolicy(ChannelRouter.ROUTE_AS_NEEDED);
            if (ENABLED) {
                edgeRouter.setRoutingPolicy(ChannelRouter.ROUTE_ALWAYS);
            }
        } else {
            edgeRouter.setRoutingPolicy(ChannelRouter.ROUTE_ALWAYS);
        }

        // set the defined path finder
        PathFinder pathFinder;
        // The pattern path finder is kept only when the break is taken; any other path finder
        // choice, or Flags.ENABLED true, ends with the shortest path finder.
        selectPathFinder: {
            if (options.getString(PATHFINDER_KEY).equals(
                    ORTHOGONAL_PATTERN_PATH_FINDER_ID)) {

                // create a new instance of pattern path finder and configure it
                PatternPathFinder patternPathFinder = new PatternPathFinder();
                configurePatternPathFinder(patternPathFinder, options);
                pathFinder = patternPathFinder;
                if (!ENABLED) {
                    break selectPathFinder;
                }
            }

            // else create a new instance of shortest path path finder and configure it
            ShortestPathPathFinder shortestPathPathFinder = new ShortestPathPathFinder();
            configureShortestPathFinder(shortestPathPathFinder, options);
            pathFinder = shortestPathPathFinder;
        }

        // set the path finder
        edgeRouter.setPathFinder(pathFinder);

        // create a new instance of path finding options and configure it
        PathFindingOptions pathFindOptions = new PathFindingOptions();
        // Same key under which attachScopeFilter registers the scope filter, so the router sees
        // the edges of the chosen scope.
        pathFindOptions.setAffectedEdgesKey(ChannelRouter.AFFECTED_EDGES_KEY);
        // These values are also set on the path finder itself; both places read the same option
        // keys, so they agree.
        pathFindOptions.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_KEY));
        pathFindOptions.setGridRoutingEnabled(options.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        pathFindOptions.setGridSpacing(options.getDouble(GRID_SPACING_KEY));

        // set the options for path finding
        edgeRouter.setPathFindingOptions(pathFindOptions);

    }

    /**
     * Configures the shortest path path finder according to the options set.
     *
     * @param shortestPathPathFinder the shortest path path finder to configure.
     * @param options the option set containing the options.
     */
    private void configureShortestPathFinder(ShortestPathPathFinder shortestPathPathFinder,
                                             OptionSet options) {
        shortestPathPathFinder.setAffectedEdgesKey(ChannelRouter.AFFECTED_EDGES_KEY);
        // The int cast truncates, e.g. a minimum distance of 12.7 becomes 12.
        shortestPathPathFinder.setMinimumDistance((int) options.getDouble(MINIMUM_DISTANCE_KEY));
        shortestPathPathFinder.setGridRoutingEnabled(options.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        shortestPathPathFinder.setGridSpacing((int) options.getDouble(GRID_SPACING_KEY));
        // Only the edge crossing cost applies to this finder; the bend cost factor and node
        // crossing cost are not read.
        shortestPathPathFinder.setCrossingCost(options
                .getDouble(EDGE_CROSSING_COST_KEY));
    }

    /**
     * Configures the pattern path finder according to the options set.
     *
     * @param patternPathFinder the pattern path finder to configure.
     * @param options the option set containing the options.
     */
    private void configurePatternPathFinder(PatternPathFinder patternPathFinder,
                                            OptionSet options) {
        // Uses the same affected edges key as the router and the scope filter.
        patternPathFinder.setAffectedEdgesKey(ChannelRouter.AFFECTED_EDGES_KEY);
        patternPathFinder.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_KEY));
        patternPathFinder.setGridRoutingEnabled(options.getBoolean(ACTIVATE_GRID_ROUTING_KEY));
        patternPathFinder.setGridSpacing(options.getDouble(GRID_SPACING_KEY));
        patternPathFinder.setBendCostFactor(options.getDouble(BEND_COST_FACTOR_KEY));
        patternPathFinder.setEdgeCrossingCost(options.getDouble(EDGE_CROSSING_COST_KEY));
        patternPathFinder.setNodeCrossingCost(options.getDouble(NODE_CROSSING_COST_KEY));
        // The additional cost is always 0; no option exposes it.
        patternPathFinder.setAdditionalCost(0);
    }
}
