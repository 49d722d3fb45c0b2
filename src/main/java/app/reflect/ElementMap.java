/*
 * Adds writing to the read-only LabelMapType, for per-element values.
 */
package app.reflect;

/**
 * A data provider whose values can be set.
 */
public interface ElementMap extends LabelMapType {

	void put(Object key, Object value);
}
