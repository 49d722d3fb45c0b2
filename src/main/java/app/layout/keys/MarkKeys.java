/*
 * Holds the key object of the data provider that marks nodes or labels; the class cannot be
 * instantiated.
 */
package app.layout.keys;

/**
 * Keys of the data providers that mark graph elements.
 */
public final class MarkKeys {

	/** The boolean data provider that tells which nodes or labels are marked. */
	public static final Object MARKED_DPKEY = "MarkKeys.MARKED_DPKEY";

	private MarkKeys() {
	}
}
