/*
 * Removes node overlaps with a ShuffleLayouter configured from three options: a minimal node
 * distance, an overlap criterion and a bends flag. createOptions takes its defaults from a new
 * layouter. execute builds another layouter, registers a per-node distance map under
 * MIN_DISTANCE_KEY, wraps the layouter in a ShuffleLayoutStage, optionally with a
 * BendConversionStage, and launches it. The map is removed and disposed in a finally block.
 */
package app.layout2;

import app.layout.BendConversionStage;
import app.layout.CompositeStage;
import app.layout.overlap.ShuffleLayoutStage;
import app.layout.overlap.ShuffleLayouter;
import app.layout.options.OptionSet;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.GraphStore;

public class ShuffleLayout extends AbstractLayoutProvider {
  private static final String OVERLAP_CRITERION_SHORTEST_MOVE_MODE = "SHORTEST_MOVE";
  private static final String OVERLAP_CRITERION_INTERSECTION_BOX_MODE = "INTERSECTION_BOX";
  private static final String OVERLAP_CRITERION_NODE_CENTER_MODE = "NODE_CENTER";
  /**
   * Index order matters: execute maps overlapCriteria[1] and [2] to criterion codes 0 and 1, and
   * every other entry to 2.
   */
  final String[] overlapCriteria =
    new String[]{
      OVERLAP_CRITERION_SHORTEST_MOVE_MODE,
      OVERLAP_CRITERION_INTERSECTION_BOX_MODE,
      OVERLAP_CRITERION_NODE_CENTER_MODE
    };

  private static final String ALGORITHM_NAME = "SHUFFLELAYOUT";

  private static final String MIN_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";

  private static final String OVERLAP_CRITERIUM_KEY = "HORIZONTAL_OVERLAP_CRITERIUM";

  private static final String MOVE_BENDS_KEY = "MOVE_BENDS";

  public ShuffleLayout()
  {
    super(ALGORITHM_NAME);
  }

  public OptionSet createOptions()
  {
    final ShuffleLayouter layout = new ShuffleLayouter();

    OptionSet settings = new OptionSet(getName());
    // The default is the layouter's own minimal distance, truncated to int, and the allowed range
    // is 0 to 200.
    settings.addInt(MIN_NODE_DISTANCE_KEY, (int)layout.getMinimalNodeDistance(), 0,200);
    // The layouter's default criterion value serves as the default index into overlapCriteria.
    settings.addChoice(OVERLAP_CRITERIUM_KEY, overlapCriteria,layout.getOverlapCriterion());
    settings.addBool(MOVE_BENDS_KEY, true);

    return settings;
  }

  protected void execute() {
    final boolean b = Flags.compatMode;
    OptionSet s = getOptions();

    ShuffleLayouter layout = new ShuffleLayouter();
    GraphStore gl = getGraph();

    // Every node gets the same value from the option; with compatMode on, the block ends after the
    // first node and the three layouter settings below are skipped.
    ElementMap minNodeDistances = gl.createNodeMap();
    gl.addDataProvider(ShuffleLayouter.MIN_DISTANCE_KEY,minNodeDistances);
    double defaultDistance = s.getDouble(MIN_NODE_DISTANCE_KEY);
    ElementCursor cursor = gl.getNodes();
    nodes:
    {
      while (cursor.hasNext()) {
        minNodeDistances.put(cursor.next(),defaultDistance);
        cursor.advance();
        if (b) {
          break nodes;
        }
      }

      layout.setPointSpacing(0.0);
      layout.setGlobalShuffle(false);
      layout.setIntegerCoordinates(true);
    }

    criterion:
    {
      // The match is by string: index 1 gives INTERSECTION_BOX, index 2 gives NODE_CENTER, and
      // anything else gives SHORTEST_MOVE; with compatMode on, every choice ends as SHORTEST_MOVE.
      if (s.getChoice(OVERLAP_CRITERIUM_KEY).equals(overlapCriteria[1])) {
        layout.setOverlapCriterion(ShuffleLayouter.INTERSECTION_BOX);
        if (!b) {
          break criterion;
        }
      }
      if (s.getChoice(OVERLAP_CRITERIUM_KEY).equals(overlapCriteria[2])) {
        layout.setOverlapCriterion(ShuffleLayouter.NODE_CENTER);
        if (b) {
          layout.setOverlapCriterion(ShuffleLayouter.SHORTEST_MOVE);
        }
      } else {
        layout.setOverlapCriterion(ShuffleLayouter.SHORTEST_MOVE);
      }
    }

    try {
      ShuffleLayoutStage algo;
      // When the bends flag is set, the layouter runs in a CompositeStage together with a
      // BendConversionStage(1.0), and the ShuffleLayoutStage wraps that pair.
      if (s.getBoolean(MOVE_BENDS_KEY)) {
        CompositeStage edgeWorker = new CompositeStage(new BendConversionStage(1.0),layout);
        algo = new ShuffleLayoutStage(edgeWorker);
      } else {
        algo = new ShuffleLayoutStage(layout);
      }

      launchLayouter(algo);
    } finally {
      // Runs even if the layout throws, so the distance map does not stay on the graph.
      gl.removeDataProvider(ShuffleLayouter.MIN_DISTANCE_KEY);
      gl.disposeNodeMap(minNodeDistances);
    }
  }
}
