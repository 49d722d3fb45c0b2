package app.graph;

import java.util.ArrayList;

/**
 * The labels of one node.
 */
public class NodeLabels extends ArrayList<NodeLabel> {
}
