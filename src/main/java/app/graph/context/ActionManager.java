/*
 * Keeps listeners keyed by integer code and dispatches to them. An action made here calls perform
 * with its code and its event's source, and the matching listener gets a new ACTION_PERFORMED
 * event carrying that source.
 */
package app.graph.context;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * Makes Swing actions that run through this manager: an action performs with its code (3 for the
 * actions made here) on the source of its event, and the manager hands that source to the
 * listener set for the code.
 */
public class ActionManager {

	private final Map handlers = new HashMap();

	public Action createAction(String name) {
		return new ActionBinding(this, name);
	}

	public void setHandler(int code, ActionListener handler) {
		// A second handler for the same code replaces the first.
		handlers.put(Integer.valueOf(code), handler);
	}

	Object getContext(ActionEvent ae) {
		return ae.getSource();
	}

	void perform(byte code, Object context) {
		ActionListener handler = (ActionListener) handlers.get(Integer.valueOf(code));
		// A code without a handler is ignored.
		if (handler != null) {
			handler.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, null));
		}
	}
}
