/*
 * Pushes the owner's current values back into it on every action event, calling setValues with
 * getValues.
 */
package app.layout.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener
{
	private final EditorOwner owner;
	OwnerActionListener(EditorOwner owner)
	{
		this.owner=owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.setValues(owner.getValues());
	}
}
