package app.graph.context;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import app.reflect.ElementCursor;
import app.reflect.GraphNode;

/**
 * Longest-path layering of an acyclic graph: a node without successors is on layer 0, any other
 * node one layer above its highest successor. A depth-first walk over the successors does it in
 * resumable steps: reached nodes wait in <code>pending</code> until their walk is queued; a
 * {@link SegmentStep} lifts a node above a successor once that successor is done. On a cycle the
 * edge that closes it is left out.
 */
public class LayerProcessor {

	final DataContext graph;
	final List pending = new ArrayList();
	final List steps = new ArrayList();
	final BitSet visited = new BitSet();
	final BitSet done = new BitSet();
	int[] layers;

	public LayerProcessor(DataContext graph) {
		this.graph = graph;
	}

	/**
	 * The layer of each node, by node index.
	 */
	public int[] computeLayers() {
		// A fresh zeroed array on each call, so a node that is never lifted stays on layer 0; node
		// indices must lie below nodeCount.
		layers = new int[graph.nodeCount()];
		visited.clear();
		done.clear();
		for (ElementCursor nc = graph.getNodes(); nc.hasNext(); nc.advance()) {
			GraphNode n = nc.next();
			if (!visited.get(n.index())) {
				visited.set(n.index());
				pending.add(n);
			}
			// Pending nodes become walk steps first. Otherwise the newest step goes on, and it
			// leaves the stack once it reports done. The loop ends only when both lists are empty,
			// so the next outer node and the next call start clean.
			while (!pending.isEmpty() || !steps.isEmpty()) {
				if (!pending.isEmpty()) {
					steps.add(new LayerEdgeIterator(this, (GraphNode) pending.remove(0)));
				} else if (((ProcessStep) steps.get(steps.size() - 1)).proceed()) {
					steps.remove(steps.size() - 1);
				}
			}
			// The start node counts as done only once its whole walk has finished.
			done.set(n.index());
		}
		return layers;
	}
}
