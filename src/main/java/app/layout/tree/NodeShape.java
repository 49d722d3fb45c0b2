/*
 * Two constants naming a node's shape: member or non-member.
 */
package app.layout.tree;

/**
 * The shape a tree layouter gives a node: that of a member of the laid out (sub)graph or that of
 * a node outside it.
 */
public enum NodeShape {
	MEMBER_SHAPE, NON_MEMBER_SHAPE
}
