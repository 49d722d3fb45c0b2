/*
 * Records the node at which its edge stands for a group.
 */
package app.layout;

import app.reflect.GraphNode;

/**
 * Marks an edge as the one that stands for its group at a node.
 */
class NodeLabel {

	private final GraphNode node;

	NodeLabel(GraphNode node) {
		this.node = node;
	}

	GraphNode getNode() {
		return node;
	}
}
