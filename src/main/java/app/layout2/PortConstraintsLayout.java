/*
 * Writes source and target port constraints for edges into two edge maps that are registered at
 * the graph under the PortConstraintKeys keys, or removes those maps. execute first calls
 * initCaches, which reuses or registers the maps and stores them, together with the graph, in
 * fields that the later steps read. Unless REMOVE_ALL is set, it picks edges by the
 * sphere-of-action option. It then either derives constraints from the sketch through
 * SketchPortConstraintBuilder or writes one configured side per edge end. For the selected-nodes
 * sphere, the map fields are swapped for FilteredConsumer wrappers for one run and then restored.
 */
package app.layout2;

import app.graph.context.DataContext;
import app.graph.context.SelectionUtils;
import app.layout.GraphLayout;
import app.layout.PortConstraint;
import app.layout.PortConstraintKeys;
import app.layout.SketchPortConstraintBuilder;
import app.layout.options.Condition;
import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;
import app.reflect.EdgeIterator;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.util.EdgeFilters;
import app.util.ElementMaps;

import java.util.WeakHashMap;

/**
 * Assigns port constraints to edges, either taken from the sketch or
 * entered manually.
 */
public class PortConstraintsLayout extends AbstractLayoutProvider {

  static final String PORT_CONSTRAINTS_KEY = "PORT_CONSTRAINTS";
  static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
  static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
  static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
  static final String NORTH_VALUE = "NORTH";
  static final String SOUTH_VALUE = "SOUTH";
  static final String WEST_VALUE = "WEST";
  static final String EAST_VALUE = "EAST";
  static final String ANYSIDE_VALUE = "ANYSIDE";
  static final String ALL_VALUE = "ALL";
  static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
  static final String SELECTED_NODES_VALUE = "SELECTED_NODES";
  static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
  static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
  static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
  static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";
  static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
  static final String REMOVE_ALL_KEY = "REMOVE_ALL";

  /**
   * Order matters: index 0 is the default choice, and createOptions uses index 1 as the value that
   * enables the two side choices.
   */
  static final String[] CONFIGURATION_METHOD_VALUES =
    { FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE };

  /**
   * Index 0 (NORTH) is the default for both side choices; execute turns any value it does not
   * match into ANY_SIDE.
   */
  static final String[] SIDE_VALUES =
    { NORTH_VALUE, SOUTH_VALUE, EAST_VALUE, WEST_VALUE, ANYSIDE_VALUE };

  /**
   * Index 0, ALL, is the default sphere of action; execute treats any value other than ALL and
   * SELECTED_EDGES as the selected-nodes case.
   */
  static final String[] SPHERE_OF_ACTION_VALUES = { ALL_VALUE,
                                                    SELECTED_EDGES_VALUE,
                                                    SELECTED_NODES_VALUE };

  /**
   * Reassigned from getGraph by initCaches and clearCaches on each run, and read by execute when
   * it collects edges.
   */
  private DataContext graph;
  /**
   * Hold the maps for the current run; during a selected-nodes run they temporarily point to
   * FilteredConsumer wrappers around the registered maps.
   */
  private ElementMap sourcePortMap;
  private ElementMap targetPortMap;

  public PortConstraintsLayout() {
    super(PORT_CONSTRAINTS_KEY);
  }

  protected OptionSet createOptions() {
    OptionSet settings = new OptionSet(getName());

    settings.addChoice(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHOD_VALUES, 0);

    OptionItem configMethod1 =
      settings.addChoice(SIDE_AT_SOURCE_KEY, SIDE_VALUES, 0);
    OptionItem configMethod2 =
      settings.addChoice(SIDE_AT_TARGET_KEY, SIDE_VALUES, 0);

    settings.addBool(SOURCE_PORT_FIXED_KEY, false);
    settings.addBool(TARGET_PORT_FIXED_KEY, false);

    settings.addChoice(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_VALUES, 0);

    settings.addBool(REMOVE_ALL_KEY, false);

    // Each addDependency here ties its last item to REMOVE_ALL being false, so the configuration
    // method, sphere of action and both fixed flags depend on REMOVE_ALL being off.
    OptionDependency dep = new OptionDependency(settings);

    dep.addDependency(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
    Condition removeAllFalse =
      dep.valueIs(settings.getItem(REMOVE_ALL_KEY), Boolean.FALSE);
    // The side choices need both conditions: manual entry (CONFIGURATION_METHOD_VALUES[1])
    // selected and REMOVE_ALL off.
    Condition enterManually =
      dep.valueIs(settings.getItem(CONFIGURATION_METHOD_KEY), CONFIGURATION_METHOD_VALUES[1]).and(removeAllFalse);
    dep.enableIf(enterManually, configMethod1);
    dep.enableIf(enterManually, configMethod2);

    dep.addDependency(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
    dep.addDependency(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
    dep.addDependency(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

    return settings;
  }

  protected void execute() {
    final boolean b = Flags.compatMode;

    // Must run before the REMOVE_ALL check, because clearCaches disposes the maps that initCaches
    // has put into the fields.
    initCaches();

    OptionSet settings = getOptions();

    // Removing all constraints drops both maps from the graph and ends the run, and no other
    // option is read.
    if (settings.getBoolean(REMOVE_ALL_KEY)) {
      clearCaches();
      return;
    }

    // These stay null unless the selected-nodes branch swaps the fields, which is what the restore
    // at the end of execute tests.
    ElementMap oldSourcePortMap = null;
    ElementMap oldTargetPortMap = null;

    EdgeIterator edges;
    String sphereOfAction = settings.getString(SPHERE_OF_ACTION_KEY);
    // With compatMode off, ALL and SELECTED_EDGES leave the block after picking their edges, and
    // SELECTED_NODES falls through to visit all edges through filtered maps. With compatMode on,
    // every value reaches the filter branch, which then resets edges to all edges.
    sphere:
    {
      if (sphereOfAction.equals(ALL_VALUE)) {
        edges = graph.getEdges();
        if (!b) {
          break sphere;
        }
      }
      if (sphereOfAction.equals(SELECTED_EDGES_VALUE)) {
        edges = graph.getSelectedEdges();
        if (!b) {
          break sphere;
        }
      }

      // restrict the port maps to the selected nodes for this run
      oldSourcePortMap = this.sourcePortMap;
      oldTargetPortMap = this.targetPortMap;

      // Each wrapper is built from the registered map and an EdgeFilters filter over the selected
      // nodes: the source filter for the source map and the target filter for the target map.
      this.sourcePortMap =
        new FilteredConsumer(this.sourcePortMap,
                                      EdgeFilters.sourceFilter(SelectionUtils.getSelectedNodes(graph)));
      this.targetPortMap =
        new FilteredConsumer(this.targetPortMap,
                                      EdgeFilters.targetFilter(SelectionUtils.getSelectedNodes(graph)));

      edges = graph.getEdges();
    }

    String configMethod = settings.getString(CONFIGURATION_METHOD_KEY);
    boolean isSourcePortFixed = settings.getBoolean(SOURCE_PORT_FIXED_KEY);
    boolean isTargetPortFixed = settings.getBoolean(TARGET_PORT_FIXED_KEY);

    config:
    {
      // In sketch mode the builder derives constraints from the sketch for the chosen edges, and
      // with compatMode off the block then ends, so the side options are not used.
      if (configMethod.equals(FROM_SKETCH_VALUE)) {
        applyFixedPorts(this.graph, edges, this.sourcePortMap,
          isSourcePortFixed, this.targetPortMap, isTargetPortFixed);
        if (!b) {
          break config;
        }
      }

      // Index 0 holds the source side and index 1 the target side, matching sideConfigNames and
      // the two applySideConstraints arguments; for example, NORTH at source and WEST at target
      // give {PortConstraint.NORTH, PortConstraint.WEST}.
      byte[] sideConfig = new byte[2];
      String[] sideConfigNames = new String[] { SIDE_AT_SOURCE_KEY,
        SIDE_AT_TARGET_KEY };

      for (int i = 0; i < sideConfig.length; i++) {
        String side = settings.getString(sideConfigNames[i]);

        // With compatMode on, the block is left before any side is stored, so applySideConstraints
        // is not called.
        if (b) {
          break config;
        }

        // side codes as expected by PortConstraint.create; 0 stands for any side
        if (side.equals(NORTH_VALUE)) {
          sideConfig[i] = PortConstraint.NORTH;
        } else if (side.equals(SOUTH_VALUE)) {
          sideConfig[i] = PortConstraint.SOUTH;
        } else if (side.equals(EAST_VALUE)) {
          sideConfig[i] = PortConstraint.EAST;
        } else if (side.equals(WEST_VALUE)) {
          sideConfig[i] = PortConstraint.WEST;
        } else {
          sideConfig[i] = PortConstraint.ANY_SIDE;
        }
      }

      applySideConstraints(this.graph, edges, this.sourcePortMap,
        sideConfig[0], isSourcePortFixed, this.targetPortMap,
        sideConfig[1], isTargetPortFixed);
    }

    // oldSourcePortMap is non-null only after the selected-nodes branch. The filtered wrappers are
    // then swapped back for the maps registered at the graph.
    if (oldSourcePortMap != null) {
      this.sourcePortMap = oldSourcePortMap;
      this.targetPortMap = oldTargetPortMap;
    }
  }

  /**
   * Takes the port constraint maps registered at the graph, or registers new
   * ones where there are none.
   */
  private void initCaches() {
    final boolean b = Flags.compatMode;

    // Stores the graph in the field that execute and clearCaches use.
    graph = getGraph();
    Object lmt =
      graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
    sourceMap:
    {
      // An existing ElementMap under the key is reused, so earlier constraints stay. If there is
      // none, or a provider of another type, a new map is registered.
      if (lmt != null && lmt instanceof ElementMap) {
        this.sourcePortMap = (ElementMap) lmt;
        // With compatMode on, the block does not stop here, so a new map is registered in place of
        // the existing one.
        if (!b) {
          break sourceMap;
        }
      }
      this.sourcePortMap = ElementMaps.edgeMapOf(new WeakHashMap<>());
      graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, this.sourcePortMap);
    }

    lmt = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
    // Same rule for the target map: with compatMode off, an existing ElementMap is kept and the
    // method returns; otherwise a new edge map backed by a WeakHashMap is registered.
    if (lmt != null && lmt instanceof ElementMap) {
      this.targetPortMap = (ElementMap) lmt;
      if (!b) {
        return;
      }
    }
    this.targetPortMap = ElementMaps.edgeMapOf(new WeakHashMap<>());
    graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetPortMap);
  }

  /**
   * Removes the port constraint maps from the graph.
   */
  private void clearCaches() {
    // Fetches the graph again, removes each provider only if present, then disposes the maps held
    // in the fields and nulls them, so initCaches starts fresh next time.
    graph = getGraph();
    if (graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY) != null)
      graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
    if (graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY) != null)
      graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);

    if (this.sourcePortMap != null) {
      graph.disposeNodeMap(this.sourcePortMap);
      this.sourcePortMap = null;
    }
    if (this.targetPortMap != null) {
      graph.disposeNodeMap(this.targetPortMap);
      this.targetPortMap = null;
    }
  }

  /**
   * Derives the port constraints from the current sketch.
   */
  private void applyFixedPorts(GraphLayout graph, EdgeIterator edges,
                               ElementMap sourcePortMap, boolean isSourcePortFixed,
                               ElementMap targetPortMap, boolean isTargetPortFixed) {
    // A new builder is made on each call; the edges and both fixed flags are passed through
    // unchanged.
    SketchPortConstraintBuilder worker = new SketchPortConstraintBuilder();
    worker.build(graph, edges, sourcePortMap, isSourcePortFixed, targetPortMap, isTargetPortFixed);
  }

  /**
   * Applies general side constraints.
   */
  private void applySideConstraints(GraphLayout graph, EdgeIterator edges,
                                    ElementMap sourcePortMap, byte sourceSide,
                                    boolean isSourcePortFixed, ElementMap targetPortMap,
                                    byte targetSide, boolean isTargetPortFixed) {
    final boolean b = Flags.compatMode;

    // Each visited edge gets two new constraints from PortConstraint.create, one per map, built
    // from the same side and fixed flag for all edges; with compatMode on, the loop stops after
    // the first edge.
    while (edges.hasNext()) {
      GraphEdge edge = edges.next();
      sourcePortMap.put(edge, PortConstraint.create(sourceSide,
        isSourcePortFixed));
      targetPortMap.put(edge, PortConstraint.create(targetSide,
        isTargetPortFixed));
      edges.advance();
      if (b) {
        break;
      }
    }
  }

}
