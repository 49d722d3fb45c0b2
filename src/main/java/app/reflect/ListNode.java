/*
 * Points into a list by the object it holds rather than by an index, so a place stays valid after
 * points before it are removed.
 */
package app.reflect;

/**
 * A place in a {@link PointList}: the point it holds and the place after it.
 */
public class ListNode {

	private final PointList list;
	private final Object value;

	ListNode(PointList list, Object value) {
		this.list = list;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The place after this one, <code>null</code> at the end.
	 */
	public ListNode getNext() {
		// Finds its point again by identity on each call, so the step takes linear time and
		// returns a new place object.
		int i = list.indexOfNode(value) + 1;
		return i < list.size() ? new ListNode(list, list.get(i)) : null;
	}
}
