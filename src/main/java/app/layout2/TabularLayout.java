/*
 * Provides a tabular layout whose options choose a layout mode, alignments, label handling, cell
 * insets and minimum row and column sizes. createOptions builds the option set and its
 * dependencies. execute creates a TabularLayouter and lets applyLayoutOptions configure it, which
 * may also register a GridModel on the graph's data context. It then launches the layouter. A
 * registered model lives only for that run: the finally block removes it and restores the earlier
 * provider even if the layouter throws.
 */
package app.layout2;

import app.algorithms.grid.GridColumn;
import app.algorithms.grid.GridModel;
import app.algorithms.grid.GridRow;
import app.algorithms.tabular.TabularLayouter;
import app.graph.context.DataContext;
import app.graph.context.LayoutSpec;
import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;
import app.util.ConstantProvider;

import java.util.Iterator;

public class TabularLayout extends AbstractLayoutProvider {

	protected static final String TABULAR_LAYOUT = "TABULAR_LAYOUT";

	protected static final String VERTICAL_ALIGNMENT = "VERTICAL_ALIGNMENT";

	protected static final String HORIZONTAL_ALIGNMENT = "HORIZONTAL_ALIGNMENT";

	protected static final String CENTER = "CENTER";

	protected static final String TOP = "TOP";

	protected static final String BOTTOM = "BOTTOM";

	protected static final String LEFT = "LEFT";

	protected static final String RIGHT = "RIGHT";

	protected static final String LAYOUT_MODE = "LAYOUT_MODE";

	protected static final String AUTO_SIZE = "AUTO_SIZE";

	protected static final String FIXED_SIZE = "FIXED_SIZE";

	protected static final String EXISTING_TABLE = "EXISTING_TABLE";

	protected static final String SINGLE_ROW = "SINGLE_ROW";

	protected static final String SINGLE_COLUMN = "SINGLE_COLUMN";

	protected static final String FROM_SKETCH = "FROM_SKETCH";

	protected static final String CONSIDER_NODE_LABELS = "CONSIDER_NODE_LABELS";

	protected static final String FIXED_ROW_COUNT = "FIXED_ROW_COUNT";

	protected static final String FIXED_COLUMN_COUNT = "FIXED_COLUMN_COUNT";

	protected static final String CELL_INSET = "CELL_INSET";

	protected static final String MINIMUM_ROW_HEIGHT = "MINIMUM_ROW_HEIGHT";

	protected static final String MINIMUM_COLUMN_WIDTH = "MINIMUM_COLUMN_WIDTH";

	/**
	 * Reset to false at the start of every applyLayoutOptions call and set only for
	 * EXISTING_TABLE; createLayout copies it into the spec.
	 */
	private boolean existingTable;

	public TabularLayout() {
		super(TABULAR_LAYOUT);
	}

	/**
	 * Adds the existingTable flag to the inherited spec, so the spec reflects the most recent
	 * applyLayoutOptions call.
	 */
	public LayoutSpec createLayout() {
		LayoutSpec dc = super.createLayout();
		dc.setExistingTable(existingTable);
		return dc;
	}

	protected void execute() {		
		OptionSet options = getOptions();
		DataContext dataContext = getGraph();
		TabularLayouter layouter = new TabularLayouter();
		// True only when a GridModel was registered, which decides whether the finally block must
		// undo it.
		boolean setupTableModel = applyLayoutOptions(layouter, dataContext, options);
		try {
			launchLayouter(layouter);
		} finally {
			// the grid model was only registered for this run
			if (setupTableModel) {
				dataContext.removeDataProvider(GridModel.DATA_KEY);
				restoreDataProvider(dataContext, GridModel.DATA_KEY);
			}
		}
	}

	protected OptionSet createOptions() {
		OptionSet options = new OptionSet(getName());
		OptionDependency dependency = new OptionDependency(options);
		// Choice index 0 makes AUTO_SIZE the default mode.
		OptionItem layoutMode = options.addChoice(LAYOUT_MODE, new String[] { AUTO_SIZE, SINGLE_ROW, SINGLE_COLUMN, FIXED_SIZE, EXISTING_TABLE, FROM_SKETCH }, 0);
		/*
		 * create fixed size constraints: row and column count
		 */
		OptionItem fixedRows = options.addInt(FIXED_ROW_COUNT, 1, 1, 200);
		OptionItem fixedColumns = options.addInt(FIXED_COLUMN_COUNT, 1, 1, 200);
		dependency.addDependency(LAYOUT_MODE, FIXED_SIZE, fixedRows);
		dependency.addDependency(LAYOUT_MODE, FIXED_SIZE, fixedColumns);

		options.addChoice(VERTICAL_ALIGNMENT, new String[] { TOP, CENTER, BOTTOM }, 1);
		options.addChoice(HORIZONTAL_ALIGNMENT, new String[] { LEFT, CENTER, RIGHT }, 1);
		options.addBool(CONSIDER_NODE_LABELS, true);

		OptionItem insets = options.addInt(CELL_INSET, 0, 0, 50);
		addInsetDependency(dependency, layoutMode, insets);

		OptionItem minimumRowHeight = options.addDouble(MINIMUM_ROW_HEIGHT, 0.0, 0.0, 100.0);
		addSizeDependency(dependency, layoutMode, minimumRowHeight);

		OptionItem minimumColumnWidth = options.addDouble(MINIMUM_COLUMN_WIDTH, 0.0, 0.0, 100.0);
		addSizeDependency(dependency, layoutMode, minimumColumnWidth);

		// The set returned by addVetoListeners replaces the local one and is what callers receive.
		options = ActionHelper.addVetoListeners(options);
		return options;
	}

	/**
	 * Enables sizeItem for five of the six modes, every one except EXISTING_TABLE, matching
	 * applyLayoutOptions, which ignores minimum sizes in that mode.
	 */
	protected void addSizeDependency(OptionDependency dependency, OptionItem layoutMode, OptionItem sizeItem) {
		dependency.enableIf(
			dependency.valueIs(
				layoutMode,
				FIXED_SIZE).or(
				dependency.valueIs(
					layoutMode,
					AUTO_SIZE).or(
					dependency.valueIs(
						layoutMode,
						FROM_SKETCH).or(
						dependency.valueIs(
							layoutMode,
							SINGLE_COLUMN).or(
							dependency.valueIs(
								layoutMode,
								SINGLE_ROW))))),
			sizeItem);
	}

	/**
	 * Same condition as addSizeDependency, applied to the cell inset, which EXISTING_TABLE also
	 * skips.
	 */
	protected void addInsetDependency(OptionDependency dependency, OptionItem layoutMode, OptionItem insetItem) {
		dependency.enableIf(
			dependency.valueIs(
				layoutMode,
				FIXED_SIZE).or(
				dependency.valueIs(
					layoutMode,
					AUTO_SIZE).or(
					dependency.valueIs(
						layoutMode,
						FROM_SKETCH).or(
						dependency.valueIs(
							layoutMode,
							SINGLE_COLUMN).or(
							dependency.valueIs(
								layoutMode,
								SINGLE_ROW))))),
			insetItem);
	}

	/**
	 * Maps the mode choice onto the layouter's mode and builds a GridModel where fixed dimensions,
	 * minimum sizes or insets need one. Returns true when that model was registered on the data
	 * context, which the caller must then remove.
	 */
	protected boolean applyLayoutOptions(TabularLayouter layouter, DataContext dataContext, OptionSet options) {
		boolean setupTableModel = false;
		GridModel tableModel = null;
		existingTable = false;
		Object layoutMode = options.getChoice(LAYOUT_MODE);

		// layout modes: 0 = auto size, 1 = fixed size, 2 = from sketch
		if (AUTO_SIZE.equals(layoutMode)) {
			layouter.setLayoutMode(TabularLayouter.AUTO_SIZE);
		} else if (FIXED_SIZE.equals(layoutMode)) {
			layouter.setLayoutMode(TabularLayouter.FIXED_SIZE);
			int rowCount = options.getInt(FIXED_ROW_COUNT);
			int columnCount = options.getInt(FIXED_COLUMN_COUNT);
			tableModel = new GridModel(rowCount, columnCount);
		} else if (EXISTING_TABLE.equals(layoutMode)) {
			// Runs in fixed size mode but builds no model here, so nothing is registered for
			// execute to restore.
			layouter.setLayoutMode(TabularLayouter.FIXED_SIZE);
			existingTable = true;
		} else if (FROM_SKETCH.equals(layoutMode)) {
			layouter.setLayoutMode(TabularLayouter.FROM_SKETCH);
		} else if (SINGLE_ROW.equals(layoutMode)) {
			layouter.setLayoutMode(TabularLayouter.FIXED_SIZE);
			// One row with a column per node: 5 nodes give a 1 x 5 grid, while SINGLE_COLUMN gives
			// 5 x 1.
			tableModel = new GridModel(1, dataContext.nodeCount());
		} else if (SINGLE_COLUMN.equals(layoutMode)) {
			layouter.setLayoutMode(TabularLayouter.FIXED_SIZE);
			tableModel = new GridModel(dataContext.nodeCount(), 1);
		}

		if (!existingTable) {
			double height = options.getDouble(MINIMUM_ROW_HEIGHT);
			if (height > 0) {
				// extend the table model in order to set dimensions
				if (tableModel == null)
					tableModel = new GridModel(1, 1);
				// AUTO_SIZE and FROM_SKETCH have no model yet, so a 1 x 1 model is created just to
				// carry the setting; a height of 30 gives its single row a minimum of 30.
				for (Iterator rows = tableModel.getRows().iterator(); rows.hasNext();) {
					GridRow row = (GridRow) rows.next();
					row.setMinimumHeight(height);
				}
			}
			double width = options.getDouble(MINIMUM_COLUMN_WIDTH);
			if (width > 0) {
				if (tableModel == null)
					tableModel = new GridModel(1, 1);
				for (Iterator columns = tableModel.getColumns().iterator(); columns.hasNext();) {
					GridColumn column = (GridColumn) columns.next();
					column.setMinimumWidth(width);
				}
			}
			// The integer inset is widened to double: 4 puts 4.0 on the top and bottom of every
			// row and on the left and right of every column.
			double insets = options.getInt(CELL_INSET);
			if (insets > 0) {
				if (tableModel == null)
					tableModel = new GridModel(1, 1);
				for (Iterator rows = tableModel.getRows().iterator(); rows.hasNext();) {
					GridRow row = (GridRow) rows.next();
					row.setTopInset(insets);
					row.setBottomInset(insets);
				}
				for (Iterator columns = tableModel.getColumns().iterator(); columns.hasNext();) {
					GridColumn column = (GridColumn) columns.next();
					column.setLeftInset(insets);
					column.setRightInset(insets);
				}
			}
		}

		layouter.setConsiderNodeLabels((options.getBoolean(CONSIDER_NODE_LABELS)));

		Object vertical = options.getChoice(VERTICAL_ALIGNMENT);
		if (CENTER.equals(vertical)) {
			// TOP, CENTER and BOTTOM map to 0.0, 0.5 and 1.0; LEFT, CENTER and RIGHT map the same
			// way below.
			layouter.getAlignment().setVerticalAlignment(0.5);
		} else if (TOP.equals(vertical)) {
			layouter.getAlignment().setVerticalAlignment(0.0);
		} else if (BOTTOM.equals(vertical)) {
			layouter.getAlignment().setVerticalAlignment(1.0);
		}

		Object horizontal = options.getChoice(HORIZONTAL_ALIGNMENT);
		if (CENTER.equals(horizontal)) {
			layouter.getAlignment().setHorizontalAlignment(0.5);
		} else if (LEFT.equals(horizontal)) {
			layouter.getAlignment().setHorizontalAlignment(0.0);
		} else if (RIGHT.equals(horizontal)) {
			layouter.getAlignment().setHorizontalAlignment(1.0);
		}

		if (tableModel != null) {
			// The previous entry is saved before being replaced, so execute can restore it.
			backupDataProvider(dataContext, GridModel.DATA_KEY);
			dataContext.addDataProvider(GridModel.DATA_KEY, ConstantProvider.create(tableModel));
			setupTableModel = true;
		}

		return setupTableModel;
	}

}
