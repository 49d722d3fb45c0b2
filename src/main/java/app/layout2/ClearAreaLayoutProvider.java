/*
 * Exposes a clear-area layout as a configurable provider. createOptions builds the option set,
 * taking its defaults from a fresh ClearAreaSettings, and execute turns the chosen values into a
 * new ClearAreaSettings before launching the layouter. applyOptions maps each choice string to a
 * byte code by string comparison. It then backs up the graph's data providers for fixed ports and
 * component keys, registering a new fixed-port map and, for label-based components, a new
 * component map. After the layouter returns, execute restores both providers, so applyOptions must
 * run before launchLayouter and the restores after it.
 */
package app.layout2;

import app.layout.options.LayoutProperty;
import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;
import app.graph.context.DataContext;
import app.algorithms.cleararea.ClearAreaSettings;
import app.util.ElementMaps;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphNode;

import java.util.HashMap;

/**
 * The string constants below serve both as option keys and as the choice values compared in
 * applyOptions, so renaming one changes both what is stored and what is matched.
 */
public class ClearAreaLayoutProvider extends AbstractLayoutProvider {

    protected static final String ALGORITHM_ID = "CLEAR_AREA_LAYOUT";

    protected static final String ORIENTATION_KEY = "ORIENTATION";
    protected static final String TOP_TO_BOTTOM_VALUE = "TOP_TO_BOTTOM";
    protected static final String BOTTOM_TO_TOP_VALUE = "BOTTOM_TO_TOP";
    protected static final String LEFT_TO_RIGHT_VALUE = "LEFT_TO_RIGHT";
    protected static final String RIGHT_TO_LEFT_VALUE = "RIGHT_TO_LEFT";
    protected static final String AUTO_DETECT_VALUE = "AUTO_DETECT";
    protected static final String NONE_VALUE = "NONE";
    
    protected static final String ROUTING_STRATEGY_KEY = "ROUTING_STRATEGY";
    protected static final String AUTOMATIC_VALUE = "AUTOMATIC";
    protected static final String ORTHOGONAL_VALUE = "ORTHOGONAL";
    protected static final String OCTILINEAR_VALUE = "OCTILINEAR";
    protected static final String ORGANIC_VALUE = "ORGANIC";
    protected static final String STRAIGHT_LINE_VALUE = "STRAIGHT_LINE";
    
    protected static final String COMPONENT_ASSIGNMENT_KEY = "COMPONENT_ASSIGNMENT_STRATEGY";
    protected static final String SINGLE_VALUE = "SINGLE";
    protected static final String CONNECTED_COMPONENTS_VALUE = "CONNECTED_COMPONENTS";
    protected static final String CLUSTERING_VALUE = "CLUSTERING";
    protected static final String CUSTOM_FROM_LABELS_VALUE = "CUSTOM_FROM_LABELS";
    
    protected static final String SPACING_KEY = "SPACING";
    protected static final String GRID_SPACING_KEY = "GRID_SPACING";

    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
    protected static final String CONSIDER_EDGE_LABELS_KEY = "CONSIDER_EDGE_LABELS";
    protected static final String FIX_PORTS_KEY = "FIX_PORTS";
    protected static final String MAXIMAL_DURATION_KEY = "MAXIMAL_DURATION";
    protected static final String STRATEGY_KEY = "STRATEGY";
    
    protected static final String PRESERVE_SHAPES_VALUE = "PRESERVE_SHAPES";
    protected static final String LOCAL_VALUE = "LOCAL";
    protected static final String GLOBAL_VALUE = "GLOBAL";
    

    public ClearAreaLayoutProvider() {
        super(ALGORITHM_ID);
        setSelectionAware(true);
    }

    @Override
    protected OptionSet createOptions() {
        // The option set is named after getName(), and the dependency object is bound to it so
        // that enable rules can refer to its items.
        OptionSet optionSet = new OptionSet(getName());
        OptionDependency dependency = new OptionDependency(optionSet);

        // A fresh settings object supplies the initial values for fix-ports, both spacings and
        // label handling, so the dialog starts from the layouter's own defaults.
        ClearAreaSettings defaults = new ClearAreaSettings();
        
        // Each addChoice passes index 0, so the first listed value is the initial choice:
        // PRESERVE_SHAPES, SINGLE, AUTOMATIC and, for orientation, NONE.
        OptionItem strategyOption = optionSet.addChoice(STRATEGY_KEY, 
                new String[]{
                PRESERVE_SHAPES_VALUE, LOCAL_VALUE, GLOBAL_VALUE
                }, 
                0);
        
        OptionItem componentAssignmentOption = optionSet.addChoice(COMPONENT_ASSIGNMENT_KEY, 
                new String[]{
                SINGLE_VALUE, CONNECTED_COMPONENTS_VALUE, CLUSTERING_VALUE, CUSTOM_FROM_LABELS_VALUE
                }, 
                0);
        
        optionSet.addChoice(ROUTING_STRATEGY_KEY, 
                new String[]{
                AUTOMATIC_VALUE, ORTHOGONAL_VALUE, OCTILINEAR_VALUE, ORGANIC_VALUE, STRAIGHT_LINE_VALUE
                }, 
                0);
            
        optionSet.addBool(FIX_PORTS_KEY, defaults.getDefaultFixPorts());
        
        optionSet.addChoice(ORIENTATION_KEY, 
                new String[]{NONE_VALUE, AUTO_DETECT_VALUE, TOP_TO_BOTTOM_VALUE, 
                BOTTOM_TO_TOP_VALUE, LEFT_TO_RIGHT_VALUE, RIGHT_TO_LEFT_VALUE}, 
                0);
                
        // Component assignment is editable only while the strategy is PRESERVE_SHAPES or GLOBAL;
        // choosing LOCAL disables it.
        dependency.enableIf(
                dependency.valueIs(strategyOption, PRESERVE_SHAPES_VALUE).or(
                dependency.valueIs(strategyOption, GLOBAL_VALUE)), 
                componentAssignmentOption);
        
        // Both spacings accept values from 0 to 200.
        optionSet.addDouble(SPACING_KEY, defaults.getDefaultSpacing(), 0D, 200D);
        optionSet.addDouble(GRID_SPACING_KEY, defaults.getDefaultGridSpacing(), 0D, 200D);

        optionSet.addBool(CONSIDER_NODE_LABELS_KEY, defaults.isDefaultConsiderNodeLabels());
        optionSet.addBool(CONSIDER_EDGE_LABELS_KEY, defaults.isDefaultConsiderEdgeLabels());
        // Maximal duration is an integer with default 5 and a lower bound of 0 but no upper bound;
        // applyOptions treats it as seconds.
        optionSet.addInt(MAXIMAL_DURATION_KEY, 5).setProperty(LayoutProperty.MINIMUM_VALUE, new Integer(0));

        return optionSet;
    }

    @Override
    protected void execute() {
        DataContext graph = getGraph();
        // Layout runs only when the graph is non-empty and its node cursor yields at least one
        // node; otherwise execute returns without building settings or touching data providers.
        if (!graph.isEmpty() && graph.getNodes().hasNext()) {
            ClearAreaSettings settings = new ClearAreaSettings();
            // applyOptions both fills the settings and swaps data providers on the graph, so it
            // must come before launchLayouter.
            applyOptions(settings, getOptions(), graph);
            launchLayouter(settings);
            
            // Restoring after the layouter puts back whatever providers were registered under
            // these keys before applyOptions backed them up.
            restoreDataProvider(graph, ClearAreaSettings.COMPONENT_KEY);
            restoreDataProvider(graph, ClearAreaSettings.FIX_PORTS_NODE_MAP_KEY);

            return;
        }

    }

    /**
     * Copies each option into settings and prepares the per-node maps that the layouter reads
     * through the graph's data providers.
     */
    private void applyOptions(ClearAreaSettings settings, OptionSet options, DataContext graphContext) {
        
        boolean flag = Flags.DEBUG;
        
        settings.setSpacing(options.getDouble(SPACING_KEY));
        settings.setGridSpacing(options.getDouble(GRID_SPACING_KEY));
        
        settings.setConsiderNodeLabels(options.getBoolean(CONSIDER_NODE_LABELS_KEY));
        settings.setConsiderEdgeLabels(options.getBoolean(CONSIDER_EDGE_LABELS_KEY));
        
        settings.setFixPorts(options.getBoolean(FIX_PORTS_KEY));
        
        // The duration option is passed through ActionHelper.secondsToMillis before it is stored.
        settings.setMaximalDuration(ActionHelper.secondsToMillis(options.getInt(MAXIMAL_DURATION_KEY)));

        
        // Each choice string is matched by equality to a byte code, and a value that matches none
        // leaves the settings' own orientation unchanged. For example, LEFT_TO_RIGHT stores 1 and
        // NONE stores -1.
        String optStr = options.getString(ORIENTATION_KEY);
        if  (NONE_VALUE.equals(optStr))
            { settings.setOrientation((byte) -1); }
        if (AUTO_DETECT_VALUE.equals(optStr))
            { settings.setOrientation((byte)5); }
        if (TOP_TO_BOTTOM_VALUE.equals(optStr))
            { settings.setOrientation((byte)0); }
        if (BOTTOM_TO_TOP_VALUE.equals(optStr))
            { settings.setOrientation((byte)2); }
        if (LEFT_TO_RIGHT_VALUE.equals(optStr))
            { settings.setOrientation((byte)1); }
        if (RIGHT_TO_LEFT_VALUE.equals(optStr))
            { settings.setOrientation((byte)3); }

        // Routing codes follow the same pattern but are not the choice-list positions: AUTOMATIC,
        // listed first, stores 2, and STRAIGHT_LINE, listed last, stores 1.
        optStr = options.getString(ROUTING_STRATEGY_KEY);
        if (AUTOMATIC_VALUE.equals(optStr))
            { settings.setRoutingStrategy((byte) 2); }
        if (ORTHOGONAL_VALUE.equals(optStr))
            { settings.setRoutingStrategy((byte) 0); }
        if (OCTILINEAR_VALUE.equals(optStr))
            { settings.setRoutingStrategy((byte) 4); }
        if (ORGANIC_VALUE.equals(optStr))
            { settings.setRoutingStrategy((byte) 3); }
        if (STRAIGHT_LINE_VALUE.equals(optStr))
            { settings.setRoutingStrategy((byte) 1); }
        
        // This value is kept in a final local because it is tested again after the port map is
        // built, to decide whether label-based components are registered.
        final String componentAssignment = options.getString(COMPONENT_ASSIGNMENT_KEY);
        if (SINGLE_VALUE.equals(componentAssignment))
            { settings.setComponentAssignment((byte)0); }
        if (CONNECTED_COMPONENTS_VALUE.equals(componentAssignment))
            { settings.setComponentAssignment((byte)1); }
        if (CLUSTERING_VALUE.equals(componentAssignment))
            { settings.setComponentAssignment((byte)2); }
        if (CUSTOM_FROM_LABELS_VALUE.equals(componentAssignment))
            { settings.setComponentAssignment((byte)3); }
        
        optStr = options.getString(STRATEGY_KEY);
        // Only three of the strategy codes are reachable from this option, one per choice offered
        // in createOptions.
        if (GLOBAL_VALUE.equals(optStr))
            { settings.setStrategy((byte)4); }
        if (PRESERVE_SHAPES_VALUE.equals(optStr))
            { settings.setStrategy((byte)2); }
        if (LOCAL_VALUE.equals(optStr))
            { settings.setStrategy((byte)0); }
        
        // Any port map registered before is backed up and replaced by a fresh one, so the layouter
        // never sees marks from another graph; execute restores it.
        backupDataProvider(graphContext, ClearAreaSettings.FIX_PORTS_NODE_MAP_KEY);
        // Each node the cursor yields is put in this map with the value true, while the FIX_PORTS
        // boolean is passed to the settings separately.
        final ElementMap portMap = ElementMaps.createEdgeLabelMap();
        graphContext.addDataProvider(ClearAreaSettings.FIX_PORTS_NODE_MAP_KEY, portMap);
        final ElementCursor nodeCursor = graphContext.getNodes();
        while (true) {
            if (nodeCursor.hasNext()) {
                portMap.put(nodeCursor.next(), true);
                nodeCursor.advance();
                if (flag) break;
                continue;
            }
            // The old edge map is backed up here; a new one is registered only for
            // CUSTOM_FROM_LABELS below.
            backupDataProvider(graphContext, ClearAreaSettings.COMPONENT_KEY);
            break;
        }
        
        // Only this choice registers a component map; for the other choices no new map is added
        // under COMPONENT_KEY here.
        if (CUSTOM_FROM_LABELS_VALUE.equals(componentAssignment)) {
            ElementMap edgeMap = ElementMaps.createEdgeLabelMap();
            graphContext.addDataProvider(ClearAreaSettings.COMPONENT_KEY, edgeMap);
            // nodes with the same label share one component key
            final HashMap nodeMap = new HashMap();
            final ElementCursor nodeCursor_ = graphContext.getNodes();
            while (nodeCursor_.hasNext()) {
                final GraphNode node = nodeCursor_.next();
                final String nodeLabel = graphContext.getNodeLabel(node);
                // Worked case: for labels A, B, A and one unlabeled node, two key objects are
                // created, the first and third nodes map to the same key, and the unlabeled node
                // gets no entry.
                if (nodeLabel != null && !"".equals(nodeLabel)) {
                    Object clusterKey = nodeMap.get(nodeLabel);
                    if (clusterKey == null) {
                        // A plain new Object serves as the key, so components are told apart by
                        // object identity, not by label text.
                        clusterKey = new Object();
                        nodeMap.put(nodeLabel, clusterKey);
                    }
                    edgeMap.put(node, clusterKey);
                }
                nodeCursor_.advance();
                if (flag) break;
            }
        }
        
    }

}
