package app.graph;

import java.util.ArrayList;

/**
 * The labels of one edge.
 */
public class EdgeLabels extends ArrayList<EdgeLabel> {
}
