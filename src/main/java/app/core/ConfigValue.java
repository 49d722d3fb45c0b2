/*
 * Wraps a byte in an immutable value with equality and hash both based on the byte alone.
 */
package app.core;

/**
 * A configuration value given by a byte code; two values with the same code are equal.
 */
public final class ConfigValue {

	private final byte code;

	private ConfigValue(byte code) {
		this.code = code;
	}

	/**
	 * Creates a new instance on every call, so compare with equals rather than ==.
	 */
	public static ConfigValue of(byte code) {
		return new ConfigValue(code);
	}

	public boolean equals(Object o) {
		return o instanceof ConfigValue && ((ConfigValue) o).code == code;
	}

	public int hashCode() {
		// The hash is the byte itself, which agrees with equals.
		return code;
	}
}
