/*
 * Holds a trial route's entries in the list it was given; entries returns that same list.
 */
package app.layout;

import java.util.ArrayList;

/**
 * The result of a trial route: a {@link ResultEntry} for each piece of the path.
 */
class LayoutResult {

	private final ArrayList entries;

	LayoutResult(ArrayList entries) {
		this.entries = entries;
	}

	ArrayList entries() {
		return entries;
	}
}
