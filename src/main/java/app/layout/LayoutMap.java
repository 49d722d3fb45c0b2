/*
 * Maps each edge to its LayoutEntry for one router run in a raw HashMap; put replaces any entry
 * already stored for that edge.
 */
package app.layout;

import app.reflect.GraphEdge;

import java.util.HashMap;

/**
 * The {@link LayoutEntry} of each edge in one run of the router.
 */
class LayoutMap {

	private final HashMap entries = new HashMap();

	LayoutEntry get(GraphEdge e) {
		return (LayoutEntry) entries.get(e);
	}

	void put(GraphEdge e, LayoutEntry entry) {
		entries.put(e, entry);
	}

	/**
	 * The candidates of the edge's entry, <code>null</code> if it has none.
	 */
	CandidateList lookup(GraphEdge e) {
		LayoutEntry entry = get(e);
		// Returns null both when the edge has no entry and when its entry holds no candidates.
		return entry == null ? null : entry.candidates;
	}
}
