/*
 * Renders the icon column with the grid colour as background. It never shows selection or focus,
 * and picks the header or row icon by the kind of row.
 */
package app.layout.options;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The icon column: the header icon on section rows, the row icon on item rows, on the grid colour.
 */
class IconColumnRenderer extends DefaultTableCellRenderer
{
	private final Color gridColor;
	IconColumnRenderer(Color gridColor)
	{
		this.gridColor=gridColor;
	}
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		super.getTableCellRendererComponent(table,"",false,false,row,column);
		setIcon(value instanceof GroupRow?ItemTablePanel.getHeaderIcon():ItemTablePanel.getRowIcon());
		setBackground(gridColor);
		// Section rows are always enabled; item rows follow both the row's and the item's enabled
		// state.
		setEnabled(!(value instanceof ItemRow) || ((ItemRow)value).enabled && ((ItemRow)value).item.isEnabled());
		return this;
	}
}
