/*
 * Declares the edge cursor; EdgeIteratorImpl's size() counts all edges, whatever the position.
 */
package app.reflect;

/**
 * A cursor over edges: hasNext() tells whether it stands on an edge, next() reads that edge
 * without moving, advance() moves on.
 */
public interface EdgeIterator {

	boolean hasNext();

	GraphEdge next();

	void advance();

	int size();
}
