/*
 * Wraps the given list without copying it, so items() exposes that same list and any change to it
 * shows in get and size.
 */
package app.layout;

import java.util.ArrayList;

/**
 * The port candidates of an edge, in path order.
 */
class CandidateList {

	private final ArrayList items;

	CandidateList(ArrayList items) {
		this.items = items;
	}

	ArrayList items() {
		return items;
	}

	Object get(int i) {
		return items.get(i);
	}

	int size() {
		return items.size();
	}
}
