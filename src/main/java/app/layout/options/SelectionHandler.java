/*
 * Listens to the table's row selection and, once it settles, shows the selected item's description
 * in the panel's info pane, or passes null when no item row is selected.
 */
package app.layout.options;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the description of the selected item in the panel's info pane.
 */
class SelectionHandler implements ListSelectionListener
{
	private final ItemTablePanel panel;
	SelectionHandler(ItemTablePanel panel)
	{
		this.panel=panel;
	}
	public void valueChanged(ListSelectionEvent event)
	{
		// Skips intermediate events, so the pane updates once per finished selection.
		if (event.getValueIsAdjusting())
		{
			return;
		}
		int index=ItemTablePanel.getTable(panel).getSelectedRow();
		Object row=index<0?null:ItemTablePanel.getTableModel(panel).getValueAt(index,0);
		Object text=row instanceof ItemRow?((ItemRow)row).item.getAttribute(OptionValues.DESCRIPTION_KEY):null;
		ItemTablePanel.setInfoTextOf(panel,(String)text);
	}
}
