/*
 * Hierarchy subclass that holds a layout until reset; isPlaced answers false once reset has run,
 * otherwise whatever Hierarchy's canMove returns for the node.
 */
package app.layout.support;

import app.graph.hierarchy.Hierarchy;
import app.layout.GraphLayout;
import app.reflect.GraphNode;

/**
 * The nesting of the nodes of a layout while split nodes are placed: it tells which nodes are
 * group nodes, whose edges may move with them.
 */
public class PlacementTracker extends Hierarchy {

	private GraphLayout layout;

	public PlacementTracker(GraphLayout layout) {
		this.layout = layout;
	}

	/**
	 * Whether the node is a group node of the layout.
	 */
	public boolean isPlaced(GraphNode node) {
		return layout != null && canMove(node);
	}

	/**
	 * Lets go of the layout.
	 */
	public void reset() {
		layout = null;
	}
}
