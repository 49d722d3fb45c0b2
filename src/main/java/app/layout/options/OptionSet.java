/*
 * Builds and holds a tree of option items: each add call appends the new item to the newest
 * section, indexes it by key, and hooks it to a relay that forwards its value changes to the set's
 * own listeners. Sections must be started before the items meant for them, since items always join
 * the last one. Values are read by key through typed getters, copied out or applied in bulk as
 * maps, and set-wide properties and a resource provider hang on the set for the editor.
 */
package app.layout.options;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An ordered set of named option items, grouped in sections. Items added before the first
 * section go to a section named "".
 */
public class OptionSet implements EditorOwner {

	private final String name;
	private final ArrayList sections = new ArrayList();
	/**
	 * Key to item; a second item with the same key replaces the first here, though both stay in
	 * their sections.
	 */
	private final HashMap items = new HashMap();
	private OptionClassProvider classSource;
	private final HashMap properties = new HashMap();
	private final ArrayList itemListeners = new ArrayList();
	/** Hands each item's value changes on to this set's item listeners. */
	private final PropertyChangeListener relay = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			// Listeners are copied to an array first so one may add or remove listeners while the
			// event is being passed on.
			Object[] listeners = itemListeners.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((PropertyChangeListener) listeners[i]).propertyChange(event);
			}
		}
	};

	public OptionSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Starts a new section; the items added next belong to it.
	 */
	public void addSection(String name) {
		sections.add(new OptionSection(name));
	}

	private OptionItem add(OptionItem item) {
		// Creates the unnamed section lazily, so a set with no explicit sections still has one
		// group.
		if (sections.isEmpty()) {
			addSection("");
		}
		((OptionSection) sections.get(sections.size() - 1)).add(item);
		items.put(item.getName(), item);
		item.addValueListener(relay);
		return item;
	}

	private OptionItem addRange(OptionItem item, Number min, Number max) {
		// The limits are set before add, so the item is complete when it becomes reachable by key.
		item.setProperty(LayoutProperty.MINIMUM_VALUE, min);
		item.setProperty(LayoutProperty.MAXIMUM_VALUE, max);
		return add(item);
	}

	public OptionItem addBool(String key, boolean value) {
		return add(new OptionItem(key, Boolean.valueOf(value)));
	}

	public OptionItem addInt(String key, int value) {
		return add(new LayoutProperty(key, Integer.valueOf(value)));
	}

	public OptionItem addString(String key, String value) {
		return add(new OptionItem(key, value));
	}

	public OptionItem addInt(String key, int value, int min, int max) {
		return addRange(new LayoutProperty(key, Integer.valueOf(value)), Integer.valueOf(min),
				Integer.valueOf(max));
	}

	public OptionItem addDouble(String key, double value) {
		return add(new LayoutProperty(key, Double.valueOf(value)));
	}

	public OptionItem addDouble(String key, double value, double min, double max) {
		return addRange(new LayoutProperty(key, Double.valueOf(value)), Double.valueOf(min),
				Double.valueOf(max));
	}

	public OptionItem addChoice(String key, String[] choices, int defaultIndex) {
		return add(new OptionSelection(key, choices, defaultIndex));
	}

	/**
	 * The item with the given key.
	 * 
	 * @throws IllegalArgumentException if there is none
	 */
	public OptionItem getItem(String key) {
		OptionItem item = (OptionItem) items.get(key);
		if (item == null) {
			throw new IllegalArgumentException("No option " + key + " in " + name);
		}
		return item;
	}

	public int getGroupCount() {
		return sections.size();
	}

	public OptionSection getGroup(int index) {
		return (OptionSection) sections.get(index);
	}

	public boolean getBoolean(String key) {
		return ((Boolean) getItem(key).getValue()).booleanValue();
	}

	public int getInt(String key) {
		// Any Number value is narrowed, so a double item holding 2.7 reads as 2 here.
		return ((Number) getItem(key).getValue()).intValue();
	}

	public double getDouble(String key) {
		return ((Number) getItem(key).getValue()).doubleValue();
	}

	/**
	 * The value as a string; for a choice, the chosen string.
	 */
	public String getString(String key) {
		// String.valueOf turns a null value into the text "null" rather than failing.
		return String.valueOf(getItem(key).getValue());
	}

	/**
	 * The current value; for a choice, the very string instance that was chosen.
	 */
	public Object getChoice(String key) {
		return getItem(key).getValue();
	}

	public OptionClassProvider getClassSource() {
		return classSource;
	}

	/**
	 * Takes the provider's resources as this set's class source.
	 * 
	 * @throws java.util.MissingResourceException if the provider finds none
	 */
	public void addClassSource(OptionClassProvider provider) {
		// Asks for the bundle first so that a missing one throws before the current class source
		// is replaced.
		provider.getBundle();
		classSource = provider;
	}

	/**
	 * The messages of the option editor, such as the "no image" text.
	 */
	public static MessageSource getDefaultMessages() {
		// A fresh provider on every call, pointed at resources named after this class.
		OptionClassProvider messages = new OptionClassProvider();
		messages.addClassName(OptionSet.class.getName());
		return messages;
	}

	/**
	 * A property of the whole set, such as how the option editor shows it (keys in
	 * {@link OptionValues}).
	 */
	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void setProperty(Object key, Object value) {
		properties.put(key, value);
	}

	/**
	 * The listener hears every value change of the set's items.
	 */
	public void addItemListener(PropertyChangeListener listener) {
		itemListeners.add(listener);
	}

	public void removeItemListener(PropertyChangeListener listener) {
		itemListeners.remove(listener);
	}

	/**
	 * The value of each item by its key.
	 */
	public Map getValues() {
		// A new map on every call; changing it does not change the items.
		Map values = new HashMap();
		for (Iterator it = items.values().iterator(); it.hasNext();) {
			OptionItem item = (OptionItem) it.next();
			values.put(item.getName(), item.getValue());
		}
		return values;
	}

	/**
	 * Sets the items named in the map to their values; an item's listener may veto its value.
	 */
	public void setValues(Map values) {
		// Applied in the map's iteration order; an unknown key throws at that entry, after earlier
		// entries were already set, and a refused value is passed over since the setValue result
		// is ignored.
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			getItem((String) entry.getKey()).setValue(entry.getValue());
		}
	}
}
