/*
 * A callback with one method, which receives each node placement together with a slack value.
 */
package app.layout;

/**
 * Is told when the router places a node of its own, such as the split node of a group.
 */
interface PlacementListener {

	void onPlaced(NodePlacement placement, double slack);
}
