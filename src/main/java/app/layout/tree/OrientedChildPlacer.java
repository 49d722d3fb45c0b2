/*
 * Adds nothing to OrientedNodePlacer: both constructors hand the orientation straight on, so
 * children are placed the same way.
 */
package app.layout.tree;

/**
 * The placer given to the nodes inside a subtree: a centred row below each node, or above it
 * when reversed.
 */
public class OrientedChildPlacer extends OrientedNodePlacer {

	public OrientedChildPlacer() {
	}

	public OrientedChildPlacer(Orientation orientation) {
		super(orientation);
	}
}
