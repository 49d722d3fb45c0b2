/*
 * Base class of option editors. It holds the top-level rows as a ViewNode and provides helpers
 * that walk the row tree recursively to set the read-only and enabled flags of item rows. As a
 * listener on items, it repaints its panel when a changed item has a row. The preference helper
 * hands a listener the stored value at once and again whenever that key changes.
 */
package app.layout.options;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JComponent;

/**
 * An editor of an option set: a tree of rows (section rows hold item rows) shown in a Swing
 * component. It listens to the items of its set and repaints when one of them changes.
 */
public abstract class OptionBlock implements ViewNode, PropertyChangeListener
{
	/**
	 * Top-level rows in display order; section rows hold their own item rows.
	 */
	private final ArrayList rows=new ArrayList();
	/**
	 * A table editor of the option set, showing the items' current values.
	 */
	public static OptionBlock createTable(OptionSet options)
	{
		return new ItemTablePanel(options,new OptionValues());
	}
	public abstract JComponent getPanel();
	public abstract Dimension getPanelPreferredSize();
	public abstract void setPanelPreferredSize(Dimension d);
	/**
	 * The values being edited, by item key; hand them to {@link OptionSet#setValues} to apply them.
	 */
	public abstract Map getEditorValues();
	/**
	 * Shows another option set; its values come from the owner, its colours from the style map.
	 */
	public abstract void applyModel(OptionSet root,Map instanceStyle,OptionValues owner);
	public abstract void cancelEditing();
	public abstract void setReadOnly(boolean readOnly);
	public abstract void setEnabledAll(boolean b);
	//******************************************************************************
	public int getChildCount()
	{
		return rows.size();
	}
	public Iterator children()
	{
		return rows.iterator();
	}
	void addRow(Object row)
	{
		rows.add(row);
	}
	void clearRows()
	{
		rows.clear();
	}
	/**
	 * Marks every item row under the node read-only or editable.
	 */
	void applyReadOnly(boolean readOnly,ViewNode node)
	{
		for (Iterator it=node.children();it.hasNext();)
		{
			Object row=it.next();
			// Any other row is taken to be a ViewNode and walked in turn, so nesting can go to any
			// depth.
			if (row instanceof ItemRow)
			{
				((ItemRow)row).readOnly=readOnly;
			}
			else applyReadOnly(readOnly,(ViewNode)row);
		}
	}
	/**
	 * Enables or disables every item row under the node.
	 */
	void applyEnabled(boolean enabled,ViewNode node)
	{
		for (Iterator it=node.children();it.hasNext();)
		{
			Object row=it.next();
			if (row instanceof ItemRow)
			{
				((ItemRow)row).enabled=enabled;
			}
			else applyEnabled(enabled,(ViewNode)row);
		}
		// Each nested call also repaints when it finishes, so a deep tree repaints several times.
		getPanel().repaint();
	}
	/**
	 * An item of the set changed: its row (and the enabled state of the rows that depend on it)
	 * are painted anew.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// An item with no row is not shown in this editor, so no repaint is needed.
		if (((OptionItem)event.getSource()).row!=null)
		{
			getPanel().repaint();
		}
	}
	/**
	 * Hands the listener the user preference of this package with the key, now if it is set and
	 * again on every change.
	 */
	void addPreferenceListener(final String key,final PropertyChangeListener listener)
	{
		// Values are stored in the user preference node of this package, shared by every editor in
		// it.
		final Preferences preferences=Preferences.userNodeForPackage(OptionBlock.class);
		String value=preferences.get(key,null);
		if (value!=null)
		{
			// The old value is always null; listeners see only the new one.
			listener.propertyChange(new PropertyChangeEvent(preferences,key,null,value));
		}
		preferences.addPreferenceChangeListener(new PreferenceChangeListener()
		{
			public void preferenceChange(PreferenceChangeEvent event)
			{
				// Each call adds its own preference listener filtered by key; removing the key
				// delivers a null new value.
				if (key.equals(event.getKey()))
				{
					listener.propertyChange(new PropertyChangeEvent(preferences,key,null,event.getNewValue()));
				}
			}
		});
	}
}
