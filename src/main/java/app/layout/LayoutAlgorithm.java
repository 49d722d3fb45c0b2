/*
 * Runs doLayout in a fixed order: the subclass's arrange places the nodes, then, if the mode has
 * the straight-line bit, the bends of every edge are cleared. canLayout accepts every graph.
 */
package app.layout;

import app.reflect.EdgeIterator;

/**
 * Base class of the layouters that place all nodes of a graph anew. Its mode says what happens to
 * the edges afterwards: in mode {@link #STRAIGHT_LINE_EDGES} their bends are removed, as the old
 * bends no longer fit the new node positions. <code>CoreLayouter</code> and the
 * <code>app.layouter</code> names stand for {@link Layouter} and this package.
 */
public abstract class LayoutAlgorithm implements Layouter {

	/** Mode bit: the edges are drawn as straight lines, without bends. */
	public static final byte STRAIGHT_LINE_EDGES = 8;

	/**
	 * Starts at 0, so bends are kept until setMode sets bit 8.
	 */
	private byte mode;

	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * The algorithm this layouter runs: the layouter itself.
	 */
	public LayoutAlgorithm getAlgorithm() {
		return this;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		arrange(graph);
		// This is a bit test, so other bits may be set as well: mode 9 or 12 also clears bends,
		// while mode 4 does not.
		if ((mode & STRAIGHT_LINE_EDGES) != 0) {
			for (EdgeIterator edges = graph.getEdges(); edges.hasNext(); edges.advance()) {
				graph.getBends(edges.next()).clear();
			}
		}
	}

	/**
	 * Places the nodes of the graph.
	 */
	protected abstract void arrange(GraphLayout graph);
}
