/*
 * Answers nesting queries for a flat graph: every node is at the top level, has no children and
 * does not move any content, and every layout counts as simple.
 */
package app.graph.hierarchy;

import app.layout.GraphLayout;
import app.reflect.GraphNode;
import app.reflect.NodeList;

/**
 * The nesting of nodes in group nodes. The graphs of this program are flat: no node has a parent
 * or children, and no node is a group that moves with its content.
 */
public class Hierarchy {

	/**
	 * The group node that holds the node, <code>null</code> at the top level.
	 */
	public GraphNode parentOf(GraphNode node) {
		return null;
	}

	/**
	 * Whether the node is a group node whose content moves with it.
	 */
	public boolean canMove(GraphNode node) {
		return false;
	}

	public NodeList childrenOf(GraphNode node) {
		// A new empty list on each call, so a caller may fill it without affecting other callers.
		return new NodeList();
	}

	/**
	 * Whether the layout has a nesting at all.
	 */
	public static boolean isSimple(GraphLayout layout) {
		return true;
	}
}
