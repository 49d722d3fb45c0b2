/*
 * Fixes the second argument of BasicNodePlacer's constructor to null; the no-argument form passes
 * a null orientation, which means below the node.
 */
package app.layout.tree;

/**
 * Places the children of a node in a centred row below it, or above it when reversed.
 */
public class OrientedNodePlacer extends BasicNodePlacer {

	public OrientedNodePlacer() {
		this(null);
	}

	public OrientedNodePlacer(Orientation orientation) {
		super(orientation, null);
	}
}
