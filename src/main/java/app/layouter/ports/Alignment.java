/*
 * PortConstraint tests only for TOP, so CENTER and null both place the children below the node.
 */
package app.layouter.ports;

/**
 * Where a port lies on its node; <code>null</code> stands for the bottom side.
 */
public enum Alignment {
	TOP,
	CENTER
}
