/*
 * Holds one section's name and its items in the order they were added; adding is package-private,
 * and the items are read back by position.
 */
package app.layout.options;

import java.util.ArrayList;

/**
 * A named section of an {@link OptionSet} and the items in it, in order.
 */
public class OptionSection {

	private final String name;
	private final ArrayList items = new ArrayList();

	OptionSection(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	void add(OptionItem item) {
		items.add(item);
	}

	public int getItemCount() {
		return items.size();
	}

	public OptionItem getItem(int index) {
		return (OptionItem) items.get(index);
	}
}
