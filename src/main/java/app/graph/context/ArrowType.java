/*
 * Lists the arrow kinds an edge end can have: none or standard.
 */
package app.graph.context;

/**
 * The arrow drawn at an end of an edge.
 */
public enum ArrowType {
	NONE, STANDARD
}
