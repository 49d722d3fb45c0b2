/*
 * Plain holder of one column's sizes in points, all 0 until set; TabularLayouter reads them when
 * it sizes the table's columns.
 */
package app.algorithms.grid;

/**
 * A column of a {@link GridModel}: its minimum width and the space kept left and right of the
 * nodes.
 */
public class GridColumn {

	/**
	 * Includes both insets: the layouter keeps the inner width at least this minus the insets.
	 */
	private double minimumWidth;
	private double leftInset;
	private double rightInset;

	public double getMinimumWidth() {
		return minimumWidth;
	}

	public void setMinimumWidth(double minimumWidth) {
		this.minimumWidth = minimumWidth;
	}

	public double getLeftInset() {
		return leftInset;
	}

	public void setLeftInset(double leftInset) {
		this.leftInset = leftInset;
	}

	public double getRightInset() {
		return rightInset;
	}

	public void setRightInset(double rightInset) {
		this.rightInset = rightInset;
	}
}
