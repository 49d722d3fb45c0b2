/*
 * Finishes in two calls for a new node: the first marks it visited, queues it in the owner's
 * pending list and returns false; the next marks it done and returns true.
 */
package app.graph.context;

import app.reflect.GraphNode;

/**
 * Steps into a node: done at once if the node was reached before; otherwise it puts the node in
 * the owner's pending list, to be walked, and is done when that walk is.
 */
class BridgeStep implements ProcessStep {

	private final LayerProcessor owner;
	private final GraphNode node;
	private boolean entered;

	BridgeStep(LayerProcessor owner, GraphNode node) {
		this.owner = owner;
		this.node = node;
	}

	public boolean proceed() {
		if (entered) {
			owner.done.set(node.index());
			return true;
		}
		// A node already visited finishes at once and is not marked done by this step.
		if (owner.visited.get(node.index())) {
			return true;
		}
		owner.visited.set(node.index());
		owner.pending.add(node);
		entered = true;
		return false;
	}
}
