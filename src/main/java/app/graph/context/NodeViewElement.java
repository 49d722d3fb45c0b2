/*
 * Keeps the node it shows and an integer type, both fixed at construction; visibility comes from
 * ViewElement.
 */
package app.graph.context;

import app.reflect.GraphNode;

/**
 * The view element that shows a node, with the type of the element.
 */
public class NodeViewElement extends ViewElement {

	private final GraphNode node;
	private final int type;

	public NodeViewElement(GraphNode node, int type) {
		this.node = node;
		this.type = type;
	}

	public GraphNode getNode() {
		return node;
	}

	public int getType() {
		return type;
	}
}
