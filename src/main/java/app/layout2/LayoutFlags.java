package app.layout2;

/**
 * Switches of the layout modules; they stay false.
 */
final class LayoutFlags {

	static boolean compatMode;

	private LayoutFlags() {
	}
}
