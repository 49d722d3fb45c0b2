/*
 * Leaves settings null until a subclass's initialize fills them, and holds an incremental flag
 * that starts false; canLayout accepts every graph.
 */
package app.layout;

/**
 * A layouter whose settings are made by {@link #initialize} and can be changed before it runs.
 */
public abstract class LayoutTask implements Layouter {

	protected Object settings;
	private boolean incremental;

	/**
	 * Makes fresh settings.
	 */
	public abstract void initialize();

	public Object getSettings() {
		return settings;
	}

	/**
	 * Sets whether the task keeps the geometry it finds and only adds to it.
	 */
	public void setIncremental(boolean incremental) {
		this.incremental = incremental;
	}

	public boolean isIncremental() {
		return incremental;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}
}
