/*
 * A ValueProviderAdapter subclass that overrides nothing; its only visible way in is the
 * constructor that takes a PlaceholderHolder.
 */
package app.layout2;

import app.base.ValueProviderAdapter;

class EmptyLookup extends ValueProviderAdapter {

	private EmptyLookup() {}

	/**
	 * access is unused; callers outside the class need a PlaceholderHolder to construct one.
	 */
	EmptyLookup(PlaceholderHolder access) {
		this();
	}

}
