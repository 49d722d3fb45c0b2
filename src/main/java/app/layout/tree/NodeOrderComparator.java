/*
 * Orders GraphNodes by ascending index(); equal indices tie, and other arguments fail the cast.
 */
package app.layout.tree;

import app.reflect.GraphNode;

import java.util.Comparator;

/**
 * Orders nodes as they stand in their graph's node order.
 */
public class NodeOrderComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return Integer.compare(((GraphNode) o1).index(), ((GraphNode) o2).index());
	}
}
