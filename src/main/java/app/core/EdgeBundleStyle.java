/*
 * Holds one flag, false by default, that turns bundling on.
 */
package app.core;

/**
 * How edges are bundled: not at all unless active.
 */
public class EdgeBundleStyle {

	private boolean active;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
