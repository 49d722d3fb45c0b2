/*
 * Applies a font name from a property change to the table. It acts on the event thread, or at once
 * while the table is hidden.
 */
package app.layout.options;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Gives the table the font named by the new value (as {@link Font#decode}), with rows high enough
 * for it; a removed value leaves the font as it is.
 */
class FontUpdater implements PropertyChangeListener
{
	private final JTable table;
	FontUpdater(JTable table)
	{
		this.table=table;
	}
	public void propertyChange(PropertyChangeEvent event)
	{
		final Object name=event.getNewValue();
		if (name==null)
		{
			return;
		}
		Runnable update=new Runnable()
		{
			public void run()
			{
				Font font=Font.decode((String)name);
				table.setFont(font);
				// Row height only grows: it keeps the larger of the current height and the font's
				// line height plus 2 pixels.
				table.setRowHeight(Math.max(table.getRowHeight(),table.getFontMetrics(font).getHeight()+2));
			}
		};
		// A change may come from a thread other than the event thread, so a showing table is
		// updated through invokeLater.
		if (SwingUtilities.isEventDispatchThread() || !table.isShowing())
		{
			update.run();
		}
		else SwingUtilities.invokeLater(update);
	}
}
