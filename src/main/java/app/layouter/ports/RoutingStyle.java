/*
 * PortConstraint compares only against ORTHOGONAL, so every other value, including null, gives
 * straight edges.
 */
package app.layouter.ports;

/**
 * How the edges from a port to the children run; <code>null</code> stands for straight lines.
 */
public enum RoutingStyle {
	ORTHOGONAL
}
