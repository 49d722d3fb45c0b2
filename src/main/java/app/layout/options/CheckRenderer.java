/*
 * Renders the name column of the option table. Section rows show the section name in bold, and
 * item rows show the item label, greyed when either the row or the item is disabled. When check
 * boxes are on, one check box copies the label's text, font, colours and enabled state, and is
 * checked if the item's name is in the check state.
 */
package app.layout.options;

import java.awt.Component;
import java.awt.Font;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The name column: a section's name in bold, an item's label, with a check box in front of it
 * (checked when the item's key is in the check state) if check boxes are shown.
 */
class CheckRenderer extends DefaultTableCellRenderer
{
	/**
	 * Replaced through setCheckState and read on every paint, so a new set shows at the next
	 * repaint.
	 */
	private Set checkState;
	private final boolean showCheck;
	/**
	 * One check box serves every cell, since Swing paints the cells of a renderer one at a time.
	 */
	private final JCheckBox checkBox=new JCheckBox();
	CheckRenderer(Set checkState,boolean showCheck)
	{
		this.checkState=checkState;
		this.showCheck=showCheck;
	}
	void setCheckState(Set checkState)
	{
		this.checkState=checkState;
	}
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		if (value instanceof GroupRow)
		{
			super.getTableCellRendererComponent(table,((GroupRow)value).group.getName(),isSelected,hasFocus,row,column);
			setFont(table.getFont().deriveFont(Font.BOLD));
			return this;
		}
		OptionItem item=((ItemRow)value).item;
		super.getTableCellRendererComponent(table,ItemTablePanel.getLabel(item),isSelected,hasFocus,row,column);
		setEnabled(((ItemRow)value).enabled && item.isEnabled());
		if (!showCheck)
		{
			return this;
		}
		// super has already set the selection colours and text, so the check box copies them from
		// this label.
		checkBox.setText(getText());
		checkBox.setFont(getFont());
		checkBox.setBackground(getBackground());
		checkBox.setForeground(getForeground());
		checkBox.setEnabled(isEnabled());
		checkBox.setSelected(checkState.contains(item.getName()));
		return checkBox;
	}
}
