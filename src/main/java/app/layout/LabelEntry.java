/*
 * Binds a point key to its own edge list, which is empty until callers fill it.
 */
package app.layout;

import app.reflect.EdgeIteratorImpl;

/**
 * The edges that meet a node under one point key.
 */
class LabelEntry {

	final Object key;
	final EdgeIteratorImpl edges = new EdgeIteratorImpl();

	LabelEntry(Object key) {
		this.key = key;
	}
}
