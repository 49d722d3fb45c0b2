package app.layout.options;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ordered set of named option items, grouped in sections. Items added before the first
 * section go to a section named "".
 */
public class OptionSet {

	private final String name;
	private final ArrayList sections = new ArrayList();
	private final HashMap items = new HashMap();
	private OptionClassProvider classSource;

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
		if (sections.isEmpty()) {
			addSection("");
		}
		((OptionSection) sections.get(sections.size() - 1)).add(item);
		items.put(item.getName(), item);
		return item;
	}

	private OptionItem addRange(OptionItem item, Number min, Number max) {
		item.setProperty(LayoutProperty.MINIMUM_VALUE, min);
		item.setProperty(LayoutProperty.MAXIMUM_VALUE, max);
		return add(item);
	}

	public OptionItem addBool(String key, boolean value) {
		return add(new OptionItem(key, Boolean.valueOf(value)));
	}

	public OptionItem set(String key, int value) {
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
		return ((Number) getItem(key).getValue()).intValue();
	}

	public double getDouble(String key) {
		return ((Number) getItem(key).getValue()).doubleValue();
	}

	/**
	 * The value as a string; for a choice, the chosen string.
	 */
	public String getString(String key) {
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
		provider.getBundle();
		classSource = provider;
	}
}
