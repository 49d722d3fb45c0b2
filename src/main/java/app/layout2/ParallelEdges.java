package app.layout2;

import app.reflect.ElementMap;
import app.layout.EdgeSettings;
import app.layout.LayoutTask;
import app.layout.options.OptionDependency;
import app.layout.options.OptionSet;
import app.graph.context.SelectionUtils;
import app.graph.context.DataContext;

/**
 * Layout module that places edges running between the same pair of nodes in
 * an ordered row.
 * 
 */
public class ParallelEdges extends AbstractLayoutProvider {

  private static final String DEFAULT_NAME = "PARALLEL_EDGES";

  
  protected static final String SCOPE_KEY = "SCOPE";

  
  protected static final String ALL_EDGES_OPTION = "ALL_EDGES";

  
  protected static final String SELECTED_EDGES_OPTION = "SELECTED_EDGES";

  
  protected static final String AT_SELECTED_NODES_OPTION = "AT_SELECTED_NODES";

  
  protected static final String USE_SELECTED_EDGES_AS_MASTER_KEY = "USE_SELECTED_EDGES_AS_MASTER";

  
  protected static final String CONSIDER_DIRECTION_KEY = "CONSIDER_EDGE_DIRECTION";

  
  protected static final String ADAPTIVE_DISTANCE_KEY = "USE_ADAPTIVE_LINE_DISTANCE";

  
  protected static final String LINE_DISTANCE_KEY = "LINE_DISTANCE";

  
  protected static final String JOINS_ENDS_KEY = "JOINS_ENDS";

  
  protected static final String JOIN_DISTANCE_KEY = "JOIN_DISTANCE";


  
  public ParallelEdges() {
    super(DEFAULT_NAME);
  }


  /**
   * {@inheritDoc}
   */
  public OptionSet createOptions() {
    final OptionSet parameters = new OptionSet(getName());
    final OptionDependency dep = new OptionDependency(parameters);

    final EdgeSettings defaultSettings = new EdgeSettings();

    // The user can select between
    // * all edges in the graph should be rearranged
    // * only selected edges should be rearranged
    // * all edges incident to selected nodes should be rearranged
    parameters.addChoice(SCOPE_KEY, new String[] { 
        ALL_EDGES_OPTION, 
        SELECTED_EDGES_OPTION,
        AT_SELECTED_NODES_OPTION }, 0);


    parameters.addBool(USE_SELECTED_EDGES_AS_MASTER_KEY, false);

    // the default consider direction flag
    parameters.addBool(CONSIDER_DIRECTION_KEY, defaultSettings
        .isConsiderDirection());

    // default adaptive distance flag
    parameters.addBool(ADAPTIVE_DISTANCE_KEY, defaultSettings.isAdaptive());

    // the default distance value between 2 parallel lines
    parameters.addInt(LINE_DISTANCE_KEY, (int) defaultSettings
        .getLineDistance(), 0, 50);

    // the default value whether the endings of the parallel edges should be
    // joined
    parameters.addBool(JOINS_ENDS_KEY, defaultSettings.isJoinsEnds());

    // the default distance value between 2 parallel joints.
    parameters.addInt(JOIN_DISTANCE_KEY, (int) defaultSettings
        .getJoinDistance(), 0, 50);

    // the join distance option depends on the value of the joins ends option
    dep.addDependency(JOINS_ENDS_KEY, Boolean.TRUE, JOIN_DISTANCE_KEY);
    return parameters;
  }


  /**
   * {@inheritDoc}
   */
  public void execute() {
    final LayoutTask algorithm = new EdgeTask(this);
    algorithm.initialize();
    algorithm.setIncremental(true);
    final OptionSet p = getOptions();
    // This cast requires that EdgeTask's settings be an EdgeSettings.
    applyParameters((EdgeSettings) algorithm.getSettings(), p);

    final DataContext graph = getGraph();

    setupSelection(graph, p);
    // Whatever the scope, the entries placed by setupSelection are taken back in the finally
    // block, so a failing layout run still leaves the graph as it was.
    try {
      launchLayouter(algorithm);
    } finally {
      // we change the selection and must restore it after layouting
      restoreSelection(graph, p);
    }
  }


  /**
   * Prepare the graph's selection model for the layouter. I.e. for
   * rearranging all edges in the same node pair row we can either select all
   * edges, only selected edges or all edges incident to the selected
   * nodes.
   * 
   * @param graph The graph context
   * @param config The given parameters
   */
  protected void setupSelection(final DataContext graph,
      final OptionSet config) {
    final String scope = config.getString(SCOPE_KEY);

    // At most one of the two scope branches runs. For ALL_EDGES no selected-edges entry is put
    // into the graph.
    if (scope.equals(AT_SELECTED_NODES_OPTION)) {
      final ElementMap selectedNodes = SelectionUtils.getSelectedNodes(graph);        
      backupDataProvider(graph, EdgeSettings.SELECTED_EDGES_KEY);
      // The selected-edges slot holds a handler built from the selected nodes, not a set of edges.
      graph.addDataProvider(EdgeSettings.SELECTED_EDGES_KEY, new SelectedNodesHandler(this, selectedNodes));
    }

    // check for "SELECTED_EDGES"
    if (scope.equals(SELECTED_EDGES_OPTION)) {
      backupDataProvider(graph, EdgeSettings.SELECTED_EDGES_KEY);
      graph.addDataProvider(EdgeSettings.SELECTED_EDGES_KEY, SelectionUtils.getSelectedEdges(graph));
    } 

    // The master entry does not depend on scope, so it can be combined with any of the three scope
    // choices.
    if (config.getBoolean(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
      backupDataProvider(graph, EdgeSettings.MASTER_EDGES_KEY);
      graph.addDataProvider(EdgeSettings.MASTER_EDGES_KEY, SelectionUtils.getSelectedEdges(graph));
    }
  }


  /**
   * Restore the graph's selection model.
   */
  protected void restoreSelection(final DataContext graph, final OptionSet config) {
    // This reads the same option set as setupSelection. If the options change between the two
    // calls, entries can be left in the graph or removed when they were never put there.
    if (config.getBoolean(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
      restoreDataProvider(graph, EdgeSettings.MASTER_EDGES_KEY);
    }

    final String scope = config.getString(SCOPE_KEY);
    // check for "AT_SELECTED_NODES" or "SELECTED_EDGES"
    if (scope.equals(AT_SELECTED_NODES_OPTION) || 
        scope.equals(SELECTED_EDGES_OPTION)) {
      restoreDataProvider(graph, EdgeSettings.SELECTED_EDGES_KEY);
    }
  }


  protected void applyParameters(final EdgeSettings settings,
      final OptionSet config) {
    settings.resetSelection(false);

    settings.setConsiderDirection(config
        .getBoolean(CONSIDER_DIRECTION_KEY));

    settings.setAdaptive(config.getBoolean(ADAPTIVE_DISTANCE_KEY));

    // The option set limits this to 0 to 50. The default was cut to an int when it was registered,
    // so a default of 2.5 arrives here as 2.
    settings.setLineDistance(config.getInt(LINE_DISTANCE_KEY));

    settings.setJoinsEnds(config.getBoolean(JOINS_ENDS_KEY));

    // This is applied even when ends are not joined. The dependency only controls whether the
    // option is enabled.
    settings.setJoinDistance(config.getInt(JOIN_DISTANCE_KEY));
  }
}
