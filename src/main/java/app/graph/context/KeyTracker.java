/*
 * Tracks one key on a component. start sets the active flag and adds a listener, but only on the
 * first start of a tracker; finish clears the flag. The static accessors read the key code and
 * replace the stored listener.
 */
package app.graph.context;

import java.awt.Component;
import java.awt.event.KeyListener;

/**
 * Tracks one key on a component: once started, the tracking is active until that key is released
 * on the component.
 */
public class KeyTracker {

	final Component component;
	private final int keyCode;
	private boolean active;
	private KeyListener listener;

	public KeyTracker(Component component, int keyCode) {
		this.component = component;
		this.keyCode = keyCode;
	}

	public void start() {
		active = true;
		if (listener == null) {
			listener = new EscapeKeyListener(this);
			component.addKeyListener(listener);
		}
	}

	public boolean isActive() {
		return active;
	}

	void finish() {
		active = false;
	}

	static int getKeyCode(KeyTracker tracker) {
		return tracker.keyCode;
	}

	static void setListener(KeyTracker tracker, KeyListener listener) {
		tracker.listener = listener;
	}
}
