/*
 * Stores values by key in a map and converts them on read. The typed getters cast, so a value of
 * another type throws ClassCastException.
 */
package app.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * An {@link ElementMap} that keeps its values in a hash map; keys without a value read as
 * <code>null</code>, false and 0.
 */
public class ElementMapImpl implements ElementMap {

	private final Map values;

	public ElementMapImpl() {
		this(new HashMap());
	}

	/**
	 * A map that keeps its values in the given map.
	 */
	public ElementMapImpl(Map values) {
		// The map is kept as given, so writes show through both it and this object.
		this.values = values;
	}

	public Object get(Object key) {
		return values.get(key);
	}

	public boolean getBool(Object key) {
		Object v = get(key);
		return v != null && ((Boolean) v).booleanValue();
	}

	public double getDouble(Object key) {
		Object v = get(key);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	public int getInt(Object key) {
		Object v = get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	public void put(Object key, Object value) {
		values.put(key, value);
	}

	/**
	 * Package-private, for GraphStore.disposeNodeMap.
	 */
	void clear() {
		values.clear();
	}
}
