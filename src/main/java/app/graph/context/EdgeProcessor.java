/*
 * Collects the edges at one node by driving a NodeEdgeIterator step until it reports done,
 * gathering what each step passes to handle. Before the walk, the indices of the selected nodes
 * are marked for the step to test.
 */
package app.graph.context;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

/**
 * Finds the edges at a node that lead into a selected node or are selected themselves, walking the
 * node's edges in resumable steps: each edge found waits in <code>pending</code> until it is taken.
 */
public class EdgeProcessor {

	final DataContext graph;
	/**
	 * Indexed by node index and rebuilt on every collect.
	 */
	final BitSet marked = new BitSet();
	final List pending = new ArrayList();

	public EdgeProcessor(DataContext graph) {
		this.graph = graph;
	}

	/**
	 * The edges found at the given node, in the node's edge order.
	 */
	public List collect(GraphNode node) {
		marked.clear();
		for (ElementCursor nc = graph.getNodes(); nc.hasNext(); nc.advance()) {
			if (graph.isSelected(nc.next())) {
				marked.set(nc.next().index());
			}
		}
		List found = new ArrayList();
		ProcessStep step = new NodeEdgeIterator(this, node);
		boolean finished;
		do {
			finished = step.proceed();
			// Draining pending after each step keeps the edges in the order they were handled, and
			// none carry over into the next call.
			found.addAll(pending);
			pending.clear();
		} while (!finished);
		return found;
	}

	void handle(GraphEdge edge) {
		pending.add(edge);
	}
}
