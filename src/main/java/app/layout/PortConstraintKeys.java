/*
 * Holds the two string keys under which an edge's source-end and target-end PortConstraint are
 * stored; the two distinct strings keep the two maps apart.
 */
package app.layout;

/**
 * Keys under which the graph holds the {@link PortConstraint}s of the edges.
 */
public final class PortConstraintKeys {

	/** The constraint of each edge at its source. */
	public static final Object SOURCE_PORT_CONSTRAINT_KEY = "app.layout.PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY";

	/** The constraint of each edge at its target. */
	public static final Object TARGET_PORT_CONSTRAINT_KEY = "app.layout.PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY";

	/**
	 * Private, so the class only serves its constants.
	 */
	private PortConstraintKeys() {
	}
}
