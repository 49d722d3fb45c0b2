/*
 * Four singleton sides compared by identity; the private constructor keeps any other instance from
 * existing.
 */
package app.layout;

/**
 * A side of a node at which an edge segment is attached.
 */
public final class PortSide {

	public static final PortSide NORTH = new PortSide();
	public static final PortSide SOUTH = new PortSide();
	public static final PortSide EAST = new PortSide();
	public static final PortSide WEST = new PortSide();

	private PortSide() {
	}

	public PortSide opposite() {
		// Pairs north with south and east with west; the final branch is reached only for WEST and
		// gives EAST.
		return this == NORTH ? SOUTH : this == SOUTH ? NORTH : this == EAST ? WEST : EAST;
	}
}
