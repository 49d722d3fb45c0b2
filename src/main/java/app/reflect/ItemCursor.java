/*
 * Walks a copy of the collection it is given, so later changes to that collection do not show.
 * next() past the end throws IndexOutOfBoundsException.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A cursor over items of any kind: hasNext() tells whether it stands on an item, next() reads
 * that item without moving, advance() moves on.
 */
public class ItemCursor {

	private final ArrayList items;
	private int pos;

	public ItemCursor(Collection items) {
		this.items = new ArrayList(items);
	}

	public boolean hasNext() {
		return pos < items.size();
	}

	public Object next() {
		return items.get(pos);
	}

	public void advance() {
		pos++;
	}
}
