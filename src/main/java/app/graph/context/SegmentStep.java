/*
 * A one-shot step: proceed always reports done, after at most one lift.
 */
package app.graph.context;

import app.reflect.GraphNode;

/**
 * The edge from a node to a successor: lifts the node above the successor if the successor's walk
 * is done (it is not when the edge closes a cycle).
 */
class SegmentStep implements ProcessStep {

	private final LayerProcessor owner;
	private final GraphNode node;
	private final GraphNode successor;

	SegmentStep(LayerProcessor owner, GraphNode node, GraphNode successor) {
		this.owner = owner;
		this.node = node;
		this.successor = successor;
	}

	public boolean proceed() {
		if (owner.done.get(successor.index())) {
			int[] layers = owner.layers;
			// Lifts only upward: with the successor on layer 2 and the node on 1, the node moves
			// to 3; a node already on 4 stays there.
			layers[node.index()] = Math.max(layers[node.index()], layers[successor.index()] + 1);
		}
		return true;
	}
}
