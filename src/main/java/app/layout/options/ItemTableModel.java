/*
 * Presents the panel's row tree as a flat three-column table, each section followed by its item
 * rows. Every cell holds its row object, so the renderers decide what to show. Edits go into the
 * value renderer's map, not into the items.
 */
package app.layout.options;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an item table panel, section rows followed by their item rows, in three columns:
 * icon, name (with the check state) and value. Every cell holds its row; the renderers pick
 * what they show.
 */
class ItemTableModel extends AbstractTableModel
{
	private final ItemTablePanel panel;
	ItemTableModel(ItemTablePanel panel)
	{
		this.panel=panel;
	}
	private List rows()
	{
		// Rebuilt on every call, so counts and indices always match the panel's current rows, at
		// the cost of one full walk for each cell lookup.
		List rows=new ArrayList();
		for (Iterator it=panel.children();it.hasNext();)
		{
			Object row=it.next();
			rows.add(row);
			if (row instanceof GroupRow)
			{
				for (Iterator items=((GroupRow)row).children();items.hasNext();)
				{
					rows.add(items.next());
				}
			}
		}
		return rows;
	}
	public int getRowCount()
	{
		return rows().size();
	}
	public int getColumnCount()
	{
		return 3;
	}
	public String getColumnName(int column)
	{
		// Column 0, the icon column, has no header; the other titles come from the default
		// messages.
		return column==0?"":OptionSet.getDefaultMessages().getMessage(column==1?ItemTablePanel.getNameKey():ItemTablePanel.getValueKey());
	}
	public Object getValueAt(int row,int column)
	{
		return rows().get(row);
	}
	public boolean isCellEditable(int row,int column)
	{
		Object value=getValueAt(row,column);
		// Only the value column of an editable item row takes edits.
		return column==2 && value instanceof ItemRow && ((ItemRow)value).isEditable();
	}
	/**
	 * The value editor has taken the value; the value column shows it from now on.
	 */
	public void setValueAt(Object value,int row,int column)
	{
		// Requires column 2 to use a DetailRenderer; the value is stored there by item, and the
		// item's own value is left unchanged.
		DetailRenderer renderer=(DetailRenderer)ItemTablePanel.getTable(panel).getColumnModel().getColumn(2).getCellRenderer();
		renderer.setValue(((ItemRow)getValueAt(row,column)).item,value);
		fireTableCellUpdated(row,column);
	}
}
