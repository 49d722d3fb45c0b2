/*
 * Pairs a node with its box; as the router builds it, the box's x and y are its top-left corner.
 */
package app.layout;

import app.geom.LayoutRectangle;
import app.reflect.GraphNode;

/**
 * The box a node was given.
 */
class NodePlacement {

	final GraphNode node;
	final LayoutRectangle bounds;

	NodePlacement(GraphNode node, LayoutRectangle bounds) {
		this.node = node;
		this.bounds = bounds;
	}
}
