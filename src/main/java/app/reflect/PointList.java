package app.reflect;

import app.geom.Point2D;

import java.util.ArrayList;

/**
 * An ordered list of points, such as the bends of an edge.
 */
public class PointList extends ArrayList {

	public void add(double x, double y) {
		add(new Point2D(x, y));
	}

	public Point2D getPoint(int i) {
		return (Point2D) get(i);
	}

	public Object getFirst() {
		return get(0);
	}

	public Object getLast() {
		return get(size() - 1);
	}

	public Object removeFirst() {
		return remove(0);
	}

	public Object removeLast() {
		return remove(size() - 1);
	}

	/**
	 * The place of the first point, <code>null</code> if the list is empty.
	 */
	public ListNode getFirstNode() {
		return isEmpty() ? null : new ListNode(this, get(0));
	}

	/**
	 * Removes the point at the given place.
	 */
	public void removeNode(ListNode node) {
		remove(indexOfNode(node.getValue()));
	}

	int indexOfNode(Object value) {
		for (int i = 0; i < size(); i++) {
			if (get(i) == value) {
				return i;
			}
		}
		return -1;
	}
}
