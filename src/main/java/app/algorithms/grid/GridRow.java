/*
 * Plain holder of one row's sizes in points, all 0 until set; TabularLayouter reads them when it
 * sizes the table's rows.
 */
package app.algorithms.grid;

/**
 * A row of a {@link GridModel}: its minimum height and the space kept above and below the nodes.
 */
public class GridRow {

	/**
	 * Includes both insets: the layouter keeps the inner height at least this minus the insets.
	 */
	private double minimumHeight;
	private double topInset;
	private double bottomInset;

	public double getMinimumHeight() {
		return minimumHeight;
	}

	public void setMinimumHeight(double minimumHeight) {
		this.minimumHeight = minimumHeight;
	}

	public double getTopInset() {
		return topInset;
	}

	public void setTopInset(double topInset) {
		this.topInset = topInset;
	}

	public double getBottomInset() {
		return bottomInset;
	}

	public void setBottomInset(double bottomInset) {
		this.bottomInset = bottomInset;
	}
}
