package app.layout2;

import app.layout.Layouter;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.Comparator;

/**
 * Compares edges by the string form of the value that the graph's
 * {@link Layouter#NODE_LABEL_KEY} data assigns to the target node of each edge.
 * Edges whose target has no value are sorted last.
 */
class LabelComparator implements Comparator {
  private LabelMapType labels;

  LabelComparator() {
    labels = null;
  }
  
  public int compare(Object o1, Object o2) {
    final GraphEdge e1 = (GraphEdge) o1;
    final GraphNode target1 = e1.target();
    final GraphEdge e2 = (GraphEdge) o2;
    final GraphNode target2 = e2.target();

    // The label provider is looked up from the first compared edge's graph and kept. If the graph
    // has none, the lookup repeats on every call.
    if (labels == null)
      labels = (LabelMapType) target1.getGraph().getDataProvider(Layouter.NODE_LABEL_KEY);

    if (labels != null) {
      Object label1 = labels.get(target1);
      Object label2 = labels.get(target2);

      // If both labels are missing, or there is no provider, the edges compare as equal. Otherwise
      // an edge with a label sorts before one without.
      if (label1 != null || label2 != null) {
        if (label1 == null) {
          return 1;
        } else if (label2 == null) {
          return -1;
        } else {
          return label1.toString().compareTo(label2.toString());
        }
      }
    }
    
    return 0;
  }
}
