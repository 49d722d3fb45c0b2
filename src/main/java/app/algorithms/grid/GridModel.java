/*
 * A model is built with its row and column counts and filled with default rows and columns;
 * callers adjust them through the returned lists, which are the model's own. TabularLayouter reads
 * the column count and each row's and column's sizes.
 */
package app.algorithms.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of rows and columns for a table layout, registered with the graph under
 * {@link #DATA_KEY} (a provider whose value is the model).
 */
public class GridModel {

	/**
	 * The provider under this key must answer get with the graph itself as key.
	 */
	public static final Object DATA_KEY = "GridModel.DATA_KEY";

	private final ArrayList rows = new ArrayList();
	private final ArrayList columns = new ArrayList();

	/**
	 * Every row and column starts with zero sizes and insets.
	 */
	public GridModel(int rowCount, int columnCount) {
		for (int i = 0; i < rowCount; i++) {
			rows.add(new GridRow());
		}
		for (int i = 0; i < columnCount; i++) {
			columns.add(new GridColumn());
		}
	}

	/**
	 * The rows ({@link GridRow}) from top to bottom.
	 */
	public List getRows() {
		// The live list, not a copy, so changes to it change the model.
		return rows;
	}

	/**
	 * The columns ({@link GridColumn}) from left to right.
	 */
	public List getColumns() {
		return columns;
	}
}
