/*
 * Subclasses implement accept only; reads still go through the inherited provider, which answers
 * null, false or 0.
 */
package app.base;

import app.reflect.ElementMap;

/**
 * A map that hands every value put into it to {@link #accept}; it provides no values itself.
 */
public abstract class ValueAcceptorAdapter extends ValueProviderAdapter implements ElementMap {

	/**
	 * Every put is forwarded unchanged; nothing is stored here.
	 */
	public void put(Object key, Object value) {
		accept(key, value);
	}

	/**
	 * Takes the value put for the key.
	 */
	public abstract void accept(Object key, Object value);
}
