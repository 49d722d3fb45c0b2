/*
 * Starts each candidate's map with its start node under LEFT and its end node under RIGHT, each in
 * a one-element list, so HashMap equality compares candidates by these lists.
 */
package app.layout;

import app.reflect.GraphNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The properties of a port candidate by {@link EntryKey}; equal when they hold the same values.
 */
class PropertyMap extends HashMap {

	PropertyMap(GraphNode start, GraphNode end) {
		ArrayList left = new ArrayList();
		left.add(start);
		ArrayList right = new ArrayList();
		right.add(end);
		put(EntryKey.LEFT, left);
		put(EntryKey.RIGHT, right);
	}
}
