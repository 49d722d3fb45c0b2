package app.layout2;

import app.graph.context.DataContext;
import app.layout.options.OptionSet;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.routing.core.RouterContext;
import app.routing.core.RouterOptions;
import app.util.ElementMaps;

/**
 * Layout stage that routes edges as curves.
 */
public class CurveRoutingStage extends AbstractLayoutProvider {

    protected static final String STAGE_KEY = "CURVE_ROUTING_STAGE";
    protected static final String SCOPE_KEY = "SCOPE";
    protected static final String SCOPE_ALL_VALUE = "SCOPE_ALL_EDGES";
    protected static final String SCOPE_SELECTED_VALUE = "SCOPE_SELECTED_EDGES";
    protected static final String SCOPE_NODES_VALUE = "SCOPE_EDGES_AT_SELECTED_NODES";
    protected static final String CONNECTION_STYLE_KEY = "CURVE_CONNECTION_STYLE";
    protected static final String CONNECTION_STYLE_DEFAULT_VALUE =
        "CURVE_CONNECTION_STYLE_DEFAULT";
    protected static final String CONNECTION_STYLE_ORGANIC_VALUE =
        "CURVE_CONNECTION_STYLE_ORGANIC";
    protected static final String U_TURN_SYMMETRY_KEY = "CURVE_U_TURN_SYMMETRY";
    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
    protected static final String CONSIDER_EDGE_LABELS_KEY = "CONSIDER_EDGE_LABELS";

    public CurveRoutingStage() {
        super(STAGE_KEY);
        // configureRouting builds the selection maps from getGraph(), so the selection scopes act
        // on the graph's selection.
        setSelectionAware(true);
    }

    /**
     * Creates the default settings of the algorithm.
     * @return the settings used by this layout algorithm
     */
    protected OptionSet createOptions() {
        OptionSet settings = new OptionSet(getName());
        // Index 0 picks the first entry in each list, so by default all edges are routed with the
        // default connection style.
        settings.addChoice(SCOPE_KEY, new String[]{
            SCOPE_ALL_VALUE, SCOPE_SELECTED_VALUE, SCOPE_NODES_VALUE}, 0);
        settings.addChoice(CONNECTION_STYLE_KEY, new String[]{
            CONNECTION_STYLE_DEFAULT_VALUE, CONNECTION_STYLE_ORGANIC_VALUE}, 0);
        // U-turn symmetry is a double limited to 0.0 through 1.0, starting at 0.0.
        settings.addDouble(U_TURN_SYMMETRY_KEY, 0.0, 0.0, 1.0);
        settings.addBool(CONSIDER_NODE_LABELS_KEY, true);
        settings.addBool(CONSIDER_EDGE_LABELS_KEY, true);
        return settings;
    }

    /**
     * Performs the actual edge routing.
     */
    protected void execute() {
        // set up context
        RouterContext context = new RouterContext(null);
        OptionSet options = getOptions();
        configureRouting(context, options);
        // The finally block restores the selection keys that configureRouting backed up, even when
        // routing throws.
        try {
            // invoke router
            launchLayouter(context);
        } finally {
            // free selection if any
            clearScopeSelection(context, options);
        }
    }

    /**
     * Configures the routing options in the given router context according to the
     * values stored in the passed option set.
     * @param context the router context whose settings are to be modified
     * @param settings option set providing the new settings
     */
    private void configureRouting(RouterContext context, OptionSet settings) {
        boolean debugMode = AbstractGraphAction.debugMode;
        RouterOptions opts = context.routerOptions();
        // Both ends always get the same style. In debugMode the organic choice is
        // overridden, leaving the same styles as the default choice.
        if (CONNECTION_STYLE_ORGANIC_VALUE.equals(settings.getChoice(CONNECTION_STYLE_KEY))) {
            opts.setSourceStyle(RouterOptions.STYLE_ORGANIC);
            opts.setTargetStyle(RouterOptions.STYLE_ORGANIC);
            if (debugMode) {
                opts.setSourceStyle(RouterOptions.STYLE_DEFAULT);
                opts.setTargetStyle(RouterOptions.STYLE_DEFAULT);
            }
        } else {
            opts.setSourceStyle(RouterOptions.STYLE_DEFAULT);
            opts.setTargetStyle(RouterOptions.STYLE_DEFAULT);
        }
        opts.setUTurnSymmetry(settings.getDouble(U_TURN_SYMMETRY_KEY));
        context.setConsiderNodeLabels(settings.getBoolean(CONSIDER_NODE_LABELS_KEY));
        context.setConsiderEdgeLabels(settings.getBoolean(CONSIDER_EDGE_LABELS_KEY));
        Object scopeValue = settings.getChoice(SCOPE_KEY);
        // Both selection keys are backed up for either selection scope. clearScopeSelection
        // restores them under the identical test, so the two conditions must change together.
        if (SCOPE_SELECTED_VALUE.equals(scopeValue) || SCOPE_NODES_VALUE.equals(scopeValue)) {
            DataContext graph = getGraph();
            backupDataProvider(graph, context.getEdgeSelection());
            backupDataProvider(graph, context.getNodeSelection());
            if (SCOPE_SELECTED_VALUE.equals(scopeValue)) {
                context.setScope((byte) 2);
                // edge selection scope: mark the graph's selected edges in the edge selection map
                ElementMap selection = ElementMaps.createEdgeLabelMap();
                // Each edge is marked with whether it is selected. Outside debug mode the map is
                // applied once the iterator is exhausted and the method returns, so the scope set
                // below is not reached on this path.
                EdgeIterator it = graph.getEdges();
                while (true) {
                    if (it.hasNext()) {
                        selection.put(it.next(), Boolean.valueOf(graph.isSelected(it.next())));
                        it.advance();
                        if (!debugMode) {
                            continue;
                        }
                    } else {
                        graph.addDataProvider(context.getEdgeSelection(), selection);
                    }
                    if (debugMode) {
                        break;
                    }
                    return;
                }
            }
            // Reached for the edges-at-selected-nodes choice. Each node is marked with whether it
            // is selected in the same way, and the method returns after the map is applied.
            context.setScope((byte) 4);
            // edges at node selection scope: mark the graph's selected nodes in the node
            // selection map
            ElementMap selection = ElementMaps.createEdgeLabelMap();
            ElementCursor cursor = graph.getNodes();
            while (true) {
                if (cursor.hasNext()) {
                    selection.put(cursor.next(), Boolean.valueOf(graph.isSelected(cursor.next())));
                    cursor.advance();
                    if (!debugMode) {
                        continue;
                    }
                } else {
                    graph.addDataProvider(context.getNodeSelection(), selection);
                }
                if (debugMode) {
                    break;
                }
                return;
            }
        }
        // Outside debug mode the selection scopes return from inside their loops, so this value is
        // the one the all-edges choice gets.
        context.setScope((byte) 0);
    }

    /**
     * Restores the data providers under the selection keys of the given router context
     * should the scope use a selection.
     * @param context the context whose selection keys are to be restored
     * @param settings layout settings indicating whether there is a
     * selection or not
     */
    private void clearScopeSelection(RouterContext context, OptionSet settings) {
        // This reads the option set again and must match the test in configureRouting, or the
        // selection maps would stay registered.
        Object scopeValue = settings.getChoice(SCOPE_KEY);
        if (SCOPE_SELECTED_VALUE.equals(scopeValue) || SCOPE_NODES_VALUE.equals(scopeValue)) {
            restoreDataProvider(getGraph(), context.getEdgeSelection());
            restoreDataProvider(getGraph(), context.getNodeSelection());
        }
    }
}
