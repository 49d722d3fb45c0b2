/*
 * Builds an element map whose get returns the same captured value for every key, including keys
 * never stored.
 */
package app.util;

import app.reflect.ElementMapImpl;
import app.reflect.LabelMapType;

/**
 * Data providers that give one value for every key.
 */
public final class ConstantProvider {

	private ConstantProvider() {
	}

	public static LabelMapType create(final Object value) {
		return new ElementMapImpl() {
			public Object get(Object key) {
				return value;
			}
		};
	}
}
