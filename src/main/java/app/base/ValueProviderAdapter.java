/*
 * Gives the LabelMapType reads fixed defaults so that a subclass overrides only the accessors it
 * needs, as ValueAcceptorAdapter does for writes.
 */
package app.base;

import app.reflect.LabelMapType;

/**
 * A data provider that answers <code>null</code>, false and 0 for every key; subclasses override
 * the values they provide.
 */
public abstract class ValueProviderAdapter implements LabelMapType {

	/**
	 * The same null for every key until a subclass overrides it.
	 */
	public Object get(Object key) {
		return null;
	}

	public boolean getBool(Object key) {
		return false;
	}

	public double getDouble(Object key) {
		return 0;
	}

	public int getInt(Object key) {
		return 0;
	}
}
