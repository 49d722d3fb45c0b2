/*
 * Creates element maps that stand apart from any graph, backed by a java.util.Map: either a fresh
 * HashMap or a map the caller supplies, so the caller can pick the map type, such as a weak one.
 */
package app.util;

import app.reflect.ElementMap;
import app.reflect.ElementMapImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes maps of values for graph elements that belong to no graph.
 */
public final class ElementMaps {

	private ElementMaps() {
	}

	/**
	 * A new, empty map.
	 */
	public static ElementMap createEdgeLabelMap() {
		return edgeMapOf(new HashMap());
	}

	/**
	 * A map that keeps its values in the given map, a weak one for instance.
	 */
	public static ElementMap edgeMapOf(Map values) {
		return new ElementMapImpl(values);
	}
}
