/*
 * Holds only the visible flag, true from the start, for the subclasses that show nodes or edges.
 */
package app.graph.context;

/**
 * An element of the view, shown or hidden; a new element is visible.
 */
public abstract class ViewElement {

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
