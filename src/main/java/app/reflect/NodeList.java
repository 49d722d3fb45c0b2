/*
 * Holds its own copy of nodes and a position into it. hasNext, next and advance walk from the
 * position; advance never checks the bound, so next() past the end throws.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of nodes that is walked as an {@link ElementCursor}.
 */
public class NodeList implements ElementCursor {

	private final ArrayList nodes = new ArrayList();
	private int pos;

	public NodeList() {
	}

	public NodeList(Collection nodes) {
		this.nodes.addAll(nodes);
	}

	public void add(GraphNode node) {
		nodes.add(node);
	}

	public boolean hasNext() {
		return pos < nodes.size();
	}

	public GraphNode next() {
		return (GraphNode) nodes.get(pos);
	}

	public void advance() {
		pos++;
	}

	public int size() {
		return nodes.size();
	}
}
