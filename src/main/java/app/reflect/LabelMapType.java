/*
 * Read-only typed access to per-element values.
 */
package app.reflect;

/**
 * A data provider: a value for each graph element (or other key).
 */
public interface LabelMapType {

	Object get(Object key);

	boolean getBool(Object key);

	double getDouble(Object key);

	int getInt(Object key);
}
