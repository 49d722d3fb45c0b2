/*
 * Keeps a priority map and a sorted set in step. The map holds each queued node's int priority,
 * and the set orders nodes by that priority, with the node index breaking ties. Every change goes
 * through put, which takes a node out of the set before its priority changes and puts it back
 * afterwards, because the set's comparator reads the map.
 */
package app.util.queue;

import app.graph.context.DataContext;
import app.reflect.GraphNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * A queue of the nodes of a graph, each with an int priority; the node with the smallest
 * priority comes first, on equal priorities the one first in the node order.
 */
public class CounterQueue {

	private final HashMap priorities;
	/**
	 * The comparator looks priorities up in the map, so a node must be in priorities before it is
	 * added to order, and its value must not change while it sits in the set. Two nodes with equal
	 * priority and equal index compare as equal, and the set keeps only one of them.
	 */
	private final TreeSet order = new TreeSet(new Comparator() {
		public int compare(Object a, Object b) {
			int c = Integer.compare(get((GraphNode) a), get((GraphNode) b));
			return c != 0 ? c : Integer.compare(((GraphNode) a).index(), ((GraphNode) b).index());
		}
	});

	public CounterQueue(DataContext graph) {
		priorities = new HashMap(2 * graph.nodeCount());
	}

	/**
	 * Queues the node with the priority, or gives a queued node the new priority.
	 */
	public void put(GraphNode node, int priority) {
		// The removal must happen while the old priority is still in the map, because the TreeSet
		// finds the node by comparing it with that priority.
		if (containsKey(node)) {
			order.remove(node);
		}
		priorities.put(node, Integer.valueOf(priority));
		order.add(node);
	}

	/**
	 * Gives the queued node a new priority.
	 */
	public void update(GraphNode node, int priority) {
		put(node, priority);
	}

	public boolean isEmpty() {
		return order.isEmpty();
	}

	public boolean containsKey(GraphNode node) {
		return priorities.containsKey(node);
	}

	/**
	 * The priority of the queued node.
	 */
	public int get(GraphNode node) {
		// For a node that is not queued the lookup yields null, and unboxing it throws
		// NullPointerException.
		return ((Integer) priorities.get(node)).intValue();
	}

	/**
	 * The priority of the first node.
	 */
	public int peekPriority() {
		// On an empty queue first() throws NoSuchElementException.
		return get((GraphNode) order.first());
	}

	/**
	 * Takes the first node out of the queue.
	 */
	public GraphNode pollKey() {
		// On an empty queue pollFirst gives null and removing null from the map changes nothing,
		// so null is returned.
		GraphNode node = (GraphNode) order.pollFirst();
		priorities.remove(node);
		return node;
	}
}
