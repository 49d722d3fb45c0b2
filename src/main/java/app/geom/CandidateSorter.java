/*
 * Finds overlapping pairs with a sweep: after sorting by left side, each item is compared only
 * with the items after it, until one starts right of its right side.
 */
package app.geom;

import java.util.Collections;
import java.util.List;

/**
 * Sorts boxes along the x axis and sweeps them, telling each pair that overlaps about each other.
 */
public final class CandidateSorter {

	/**
	 * A box that is told about the boxes it overlaps.
	 */
	public interface Item {

		LayoutRectangle bounds();

		void meet(Item other);
	}

	private CandidateSorter() {
	}

	/**
	 * Sorts the items (all {@link Item}s) by the comparator, which must order them by the left
	 * side of their bounds, then lets each overlapping pair meet; touching borders count.
	 */
	public static void sort(List items, java.util.Comparator order) {
		Collections.sort(items, order);
		for (int i = 0; i < items.size(); i++) {
			Item a = (Item) items.get(i);
			LayoutRectangle ra = a.bounds();
			for (int j = i + 1; j < items.size(); j++) {
				Item b = (Item) items.get(j);
				LayoutRectangle rb = b.bounds();
				// Items are sorted by left side, so once one starts past this right side none
				// after it can overlap; an equal coordinate goes on, so touching boxes still meet.
				if (rb.getX() > ra.getX() + ra.getWidth()) {
					break;
				}
				if (ra.intersects(rb)) {
					a.meet(b);
					b.meet(a);
				}
			}
		}
	}
}
