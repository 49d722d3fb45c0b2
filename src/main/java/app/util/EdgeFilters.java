/*
 * Turns a node predicate into an edge predicate by asking it about one end of each edge. The
 * returned providers keep a reference to the given predicate and query it on every call, so later
 * changes to it show through.
 */
package app.util;

import app.base.ValueProviderAdapter;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;

/**
 * Edge predicates made from node predicates.
 */
public final class EdgeFilters {

	private EdgeFilters() {
	}

	/**
	 * True for each edge whose source the node predicate accepts.
	 */
	public static LabelMapType sourceFilter(final LabelMapType nodes) {
		return new ValueProviderAdapter() {
			public boolean getBool(Object edge) {
				// The key must be a GraphEdge; any other object fails the cast with
				// ClassCastException.
				return nodes.getBool(((GraphEdge) edge).source());
			}
		};
	}

	/**
	 * True for each edge whose target the node predicate accepts.
	 */
	public static LabelMapType targetFilter(final LabelMapType nodes) {
		return new ValueProviderAdapter() {
			public boolean getBool(Object edge) {
				return nodes.getBool(((GraphEdge) edge).target());
			}
		};
	}
}
