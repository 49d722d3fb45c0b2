package app.layout2;

import app.util.AbstractLookup;

class Holder extends AbstractLookup {

	private Holder() {}

	/**
	 * access is unused; callers outside the class need a HolderAccess to construct one.
	 */
	Holder(HolderAccess access) {
		this();
	}

}
