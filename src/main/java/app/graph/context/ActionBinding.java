/*
 * Swing action that forwards each trigger to its owning ActionManager as operation code 3, passing
 * the context the manager resolves from the event.
 */
package app.graph.context;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionBinding extends AbstractAction
{
	private final ActionManager owner;
	
	ActionBinding(ActionManager owner, String name) {
		super(name);
		this.owner = owner;
	}
	
    public void actionPerformed(ActionEvent ae) {
        owner.perform((byte) 3, owner.getContext(ae));
    }
}
