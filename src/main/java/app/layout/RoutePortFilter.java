/*
 * Layers the labels given to pieces over an earlier label map, answering each key from the first
 * map that has a non-null value.
 */
package app.layout;

import app.base.ValueProviderAdapter;
import app.reflect.ElementMap;
import app.reflect.LabelMapType;

/**
 * The labels of the edges while the pieces of split edges are routed: those given to the pieces,
 * else those the graph had before.
 */
class RoutePortFilter extends ValueProviderAdapter {

	private final ElementMap labels;
	private final LabelMapType previous;

	RoutePortFilter(ElementMap labels, LabelMapType previous) {
		this.labels = labels;
		this.previous = previous;
	}

	public Object get(Object key) {
		Object value = labels.get(key);
		// A null from labels falls through to previous; with no previous map, the null is returned
		// as is.
		return value != null || previous == null ? value : previous.get(key);
	}
}
