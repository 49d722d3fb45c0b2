/*
 * Wraps one Placement and hands it back as an Object from value.
 */
package app.layout;

/**
 * One piece of a trial route's result.
 */
class ResultEntry {

	private final Placement value;

	ResultEntry(Placement value) {
		this.value = value;
	}

	Object value() {
		return value;
	}
}
