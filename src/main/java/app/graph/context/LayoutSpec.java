/*
 * Holds one option for a layouter run, whether the nodes already stand in a table; it is false
 * until set.
 */
package app.graph.context;

/**
 * How a layout module wants its layouter run; registered with the graph under
 * {@link #DATA_KEY} while the layouter runs.
 */
public class LayoutSpec {

	public static final Object DATA_KEY = "LayoutSpec.DATA_KEY";

	private boolean existingTable;

	/**
	 * Whether the nodes already stand in a table, so that a table layouter takes their rows and
	 * columns from the drawing.
	 */
	public boolean isExistingTable() {
		return existingTable;
	}

	public void setExistingTable(boolean existingTable) {
		this.existingTable = existingTable;
	}
}
