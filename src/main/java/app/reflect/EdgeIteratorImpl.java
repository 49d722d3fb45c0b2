package app.reflect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of edges that is walked as an {@link EdgeIterator}.
 */
public class EdgeIteratorImpl implements EdgeIterator {

	private final ArrayList edges = new ArrayList();
	private int pos;

	public EdgeIteratorImpl() {
	}

	public EdgeIteratorImpl(Collection edges) {
		this.edges.addAll(edges);
	}

	/**
	 * A list of the edges the cursor stands on and after.
	 */
	public EdgeIteratorImpl(EdgeIterator edges) {
		for (; edges.hasNext(); edges.advance()) {
			this.edges.add(edges.next());
		}
	}

	/**
	 * Goes back to the first edge.
	 */
	public EdgeIteratorImpl rewind() {
		pos = 0;
		return this;
	}

	public void add(GraphEdge edge) {
		edges.add(edge);
	}

	public boolean hasNext() {
		return pos < edges.size();
	}

	public GraphEdge next() {
		return (GraphEdge) edges.get(pos);
	}

	public void advance() {
		pos++;
	}

	public int size() {
		return edges.size();
	}
}
