/*
 * Renders the value column from a map that the table model fills through setValue, so a cell shows
 * the stored display value for its item, not the row object it receives.
 */
package app.layout.options;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The value column: each item's display value, greyed while the item is disabled; section rows
 * are filled with the grid colour.
 */
class DetailRenderer extends DefaultTableCellRenderer
{
	private final Color gridColor;
	/**
	 * Keyed by item; an item with no stored value renders as an empty cell.
	 */
	private final Map values=new HashMap();
	DetailRenderer(Color gridColor)
	{
		this.gridColor=gridColor;
	}
	void setValue(OptionItem item,Object displayValue)
	{
		values.put(item,displayValue);
	}
	void clear()
	{
		values.clear();
	}
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		if (value instanceof GroupRow)
		{
			// Section rows ignore selection and focus so that they always keep the grid colour.
			super.getTableCellRendererComponent(table,"",false,false,row,column);
			setBackground(gridColor);
			return this;
		}
		ItemRow itemRow=(ItemRow)value;
		super.getTableCellRendererComponent(table,values.get(itemRow.item),isSelected,hasFocus,row,column);
		setEnabled(itemRow.enabled && itemRow.item.isEnabled());
		return this;
	}
}
