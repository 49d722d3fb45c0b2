/*
 * Filters messages against one global static threshold and writes those that pass straight to
 * standard error, with no buffering or formatting.
 */
package app.util;

/**
 * A plain debug log on stderr. It is quiet until {@link #level} is set: then messages of that
 * level and below are printed.
 */
public class DebugLog {

	/** The highest level printed; 0 prints nothing. */
	public static int level;

	private DebugLog() {
	}

	public static void print(int messageLevel, String message) {
		// Example: with level 2, messages of level 1 or 2 print and a message of level 3 does not.
		if (messageLevel <= level) {
			System.err.println(message);
		}
	}
}
