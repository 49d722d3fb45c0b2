package app.layout2;

import app.base.ValueProviderAdapter;

class Holder extends ValueProviderAdapter {

	private Holder() {}

	/**
	 * access is unused; callers outside the class need a PlaceholderHolder to construct one.
	 */
	Holder(PlaceholderHolder access) {
		this();
	}

}
