package app.layout2;

/**
 * Switches of the layout modules; all stay false.
 */
class Flags {

	static boolean ENABLED;
	static boolean DEBUG;
	static boolean debugMode;
	static boolean BREAK_AFTER_FIRST;

	private Flags() {
	}
}
