/*
 * Immutable value pairing a port side code with a strong flag; instances come only from create,
 * and the side constants are its codes, each a distinct bit, with 0 meaning any side.
 */
package app.layout;

/**
 * The side of its node at which an edge end should meet the node, and whether the port's place
 * is fixed (strong) or only its side (weak).
 */
public class PortConstraint {

	public static final byte ANY_SIDE = 0;
	public static final byte NORTH = 1;
	public static final byte SOUTH = 2;
	public static final byte EAST = 4;
	public static final byte WEST = 8;

	private final byte side;
	private final boolean strong;

	private PortConstraint(byte side, boolean strong) {
		this.side = side;
		this.strong = strong;
	}

	/**
	 * A constraint for the side ({@link #ANY_SIDE}, {@link #NORTH}, {@link #SOUTH}, {@link #EAST}
	 * or {@link #WEST}); <code>strong</code> fixes the port's place.
	 */
	public static PortConstraint create(byte side, boolean strong) {
		// No check is made that side is one of the constants, so any byte is stored as given.
		return new PortConstraint(side, strong);
	}

	public byte getSide() {
		return side;
	}

	public boolean isStrong() {
		return strong;
	}
}
