/*
 * Holds an option's name, value, enabled flag and attributes. A new value must pass the single
 * veto listener, then reaches all value listeners in the order they were added.
 */
package app.layout.options;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One named option with its value, its enabled state and its attributes (such as a minimum).
 */
public class OptionItem {

	/** Attribute key of the header the option editor puts before the item's name. */
	public static final String HEADER_KEY = "OptionItem.header";

	private final String name;
	private Object value;
	private boolean enabled = true;
	private final HashMap attributes = new HashMap();
	/**
	 * At most one veto listener; setListener replaces any earlier one.
	 */
	private VetoableChangeListener listener;
	/**
	 * Notified after every accepted change, even when the new value equals the old.
	 */
	private final ArrayList valueListeners = new ArrayList();
	/** The editor row that shows this item, or null. */
	ItemRow row;

	public OptionItem(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value unless this item's listener vetoes it.
	 * 
	 * @return whether the value was taken
	 */
	public boolean setValue(Object newValue) {
		Object old = value;
		// Built before the veto, so the veto listener and the value listeners see the same old and
		// new values.
		PropertyChangeEvent event = new PropertyChangeEvent(this, name, old, newValue);
		if (listener != null) {
			try {
				listener.vetoableChange(event);
			} catch (PropertyVetoException e) {
				// A veto leaves the value unchanged and notifies no value listener.
				return false;
			}
		}
		// Stored before notifying, so listeners such as dependency conditions read the new value
		// through getValue.
		value = newValue;
		for (int i = 0; i < valueListeners.size(); i++) {
			((PropertyChangeListener) valueListeners.get(i)).propertyChange(event);
		}
		return true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets the listener that may veto value changes, replacing the previous one.
	 */
	public void setListener(VetoableChangeListener listener) {
		this.listener = listener;
	}

	void addValueListener(PropertyChangeListener l) {
		valueListeners.add(l);
	}

	public void setProperty(String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	void setRow(ItemRow row) {
		this.row = row;
	}

	/**
	 * Detaches the view from this item.
	 */
	void removeView(ItemView view) {
		// Clears the link only if the given view is the current row, so a stale view cannot detach
		// a newer one.
		if (row == view) {
			row = null;
		}
	}
}
