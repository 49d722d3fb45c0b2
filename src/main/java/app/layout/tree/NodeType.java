/*
 * Two constants marking a node as member or non-member.
 */
package app.layout.tree;

/**
 * Whether a node belongs to the laid out (sub)graph.
 */
public enum NodeType {
	MEMBER, NON_MEMBER
}
