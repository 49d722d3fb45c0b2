/*
 * Holds package-level static booleans in a class that cannot be instantiated.
 */
package app.layout2;

/**
 * Switches of the layout modules; they stay false.
 */
final class Flags {

	static boolean ENABLED;
	static boolean debugMode;
	static boolean DEBUG;
	static boolean BREAK_AFTER_FIRST;
	static boolean compatMode;

	private Flags() {
	}
}
