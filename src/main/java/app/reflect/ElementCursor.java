/*
 * Declares the node cursor; NodeList's size() counts all nodes, whatever the position.
 */
package app.reflect;

/**
 * A cursor over nodes: hasNext() tells whether it stands on a node, next() reads that node
 * without moving, advance() moves on.
 */
public interface ElementCursor {

	boolean hasNext();

	GraphNode next();

	void advance();

	int size();
}
