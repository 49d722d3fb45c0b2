/*
 * Edits option values in a table cell without touching the items: values are seeded by key through
 * setValue, an editor component is built per edit from the stored value and the item's type, and
 * stopCellEditing parses and checks the input before storing it back under the key. The editor
 * colours come from a TableStyle in the style map, falling back to the table's own.
 */
package app.layout.options;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits the value of an item row with the component its kind needs: a check box for a boolean,
 * a choice list for a choice, a text field for a number (refused outside the item's
 * MINIMUM_VALUE and MAXIMUM_VALUE, or when it does not parse) or for text. The edited values are
 * kept by item key; the items themselves are not changed.
 */
class ValueEditor extends AbstractCellEditor implements TableCellEditor,ActionListener
{
	/**
	 * Item key to edited value; the editor reads and writes only this map.
	 */
	private final Map values=new HashMap();
	private Map instanceStyle;
	private OptionItem item;
	private JComponent component;
	private Object value;
	ValueEditor(Map instanceStyle)
	{
		this.instanceStyle=instanceStyle;
	}
	Map getValues()
	{
		return values;
	}
	void setStyle(Map instanceStyle)
	{
		this.instanceStyle=instanceStyle;
	}
	void clear()
	{
		values.clear();
	}
	void setValue(OptionItem item,Object value)
	{
		values.put(item.getName(),value);
	}
	public Component getTableCellEditorComponent(JTable table,Object row,boolean isSelected,int rowIndex,int column)
	{
		item=((ItemRow)row).item;
		Object current=values.get(item.getName());
		// The kind is chosen from the stored value, not the item's own, so a non-choice key with
		// no seeded value gets a text field showing "null".
		if (current instanceof Boolean)
		{
			JCheckBox box=new JCheckBox();
			box.setSelected(((Boolean)current).booleanValue());
			box.addActionListener(this);
			component=box;
		}
		else if (item instanceof OptionSelection)
		{
			JComboBox list=new JComboBox(((OptionSelection)item).getChoices());
			list.setSelectedItem(current);
			// The listener is added after the initial selection so setting it does not end the
			// edit at once.
			list.addActionListener(this);
			component=list;
		}
		else component=new JTextField(String.valueOf(current));
		// The style's table colours, when the style map gives one, else the table's.
		Object style=instanceStyle==null?null:instanceStyle.get(OptionValues.STYLE_KEY);
		TableStyle colors=style instanceof TableStyle?(TableStyle)style:new TableStyle();
		component.setBackground(colors.tableBackground!=null?colors.tableBackground:table.getBackground());
		component.setForeground(colors.tableForeground!=null?colors.tableForeground:table.getForeground());
		component.setFont(table.getFont());
		return component;
	}
	/** A click on the check box or a choice ends the edit. */
	public void actionPerformed(ActionEvent event)
	{
		stopCellEditing();
	}
	public Object getCellEditorValue()
	{
		return value;
	}
	public boolean stopCellEditing()
	{
		// Relies on item and component set by the last getTableCellEditorComponent call.
		Object current=values.get(item.getName());
		if (component instanceof JCheckBox)
		{
			value=Boolean.valueOf(((JCheckBox)component).isSelected());
		}
		else if (component instanceof JComboBox)
		{
			value=((JComboBox)component).getSelectedItem();
		}
		else if (current instanceof Number)
		{
			String text=((JTextField)component).getText().trim();
			Number number;
			try
			{
				// An Integer value is parsed as an integer, so "3.5" is refused for it; a failed
				// parse returns false and the cell stays in editing.
				number=current instanceof Integer?(Number)Integer.valueOf(text):Double.valueOf(text);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			Object min=item.getAttribute(LayoutProperty.MINIMUM_VALUE);
			Object max=item.getAttribute(LayoutProperty.MAXIMUM_VALUE);
			// Limits apply only when they are Numbers and compare as doubles: with 0 and 10, "12"
			// is refused and "10" accepted.
			if (min instanceof Number && number.doubleValue()<((Number)min).doubleValue()
				|| max instanceof Number && number.doubleValue()>((Number)max).doubleValue())
			{
				return false;
			}
			value=number;
		}
		else value=((JTextField)component).getText();
		values.put(item.getName(),value);
		return super.stopCellEditing();
	}
}
