/*
 * An unnamed item whose enabled state is passed down to its members when they are added and
 * whenever the group is enabled or disabled.
 */
package app.layout.options;

import java.util.ArrayList;

/**
 * Items shown together under a title (the property "OptionGroup.title"); the group is enabled
 * and disabled as a whole, e.g. as the target of an {@link OptionDependency}.
 */
public class OptionGroup extends OptionItem {

	private final ArrayList items = new ArrayList();

	public OptionGroup() {
		super(null, null);
	}

	/**
	 * Adds the item to this group; it takes the group's enabled state.
	 * 
	 * @return the item
	 */
	public OptionItem add(OptionItem item) {
		items.add(item);
		item.setEnabled(isEnabled());
		return item;
	}

	/**
	 * Calls each member's own setEnabled, so nested groups pass the state further down.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < items.size(); i++) {
			((OptionItem) items.get(i)).setEnabled(enabled);
		}
	}
}
