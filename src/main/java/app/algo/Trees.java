package app.algo;

import app.layout.GraphLayout;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;

/**
 * Helpers for graphs that are trees.
 */
public final class Trees {

	private Trees() {
	}

	/**
	 * The root of the tree: the first node without incoming edges, else the first node;
	 * <code>null</code> for an empty graph.
	 */
	public static GraphNode findRoot(GraphLayout graph) {
		ElementCursor nodes = graph.getNodes();
		GraphNode first = nodes.hasNext() ? nodes.next() : null;
		for (; nodes.hasNext(); nodes.advance()) {
			if (!nodes.next().incomingEdges().hasNext()) {
				return nodes.next();
			}
		}
		return first;
	}
}
