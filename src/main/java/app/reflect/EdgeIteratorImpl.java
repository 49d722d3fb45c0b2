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
