/*
 * doLayout measures each node (widened by its label when asked), assigns a row and a column to
 * each node either by counting or from the drawing through cluster and separate, fills per-cell
 * minimum sizes and insets from the model, and then lets place compute the centres on each axis
 * independently. The Alignment fields are read directly by place through doLayout. Cells are
 * numbered from 0 with no gaps, so count gives the number of rows and columns.
 */
package app.algorithms.tabular;

import app.algorithms.grid.GridColumn;
import app.algorithms.grid.GridModel;
import app.algorithms.grid.GridRow;
import app.graph.context.LayoutSpec;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Places the nodes in the cells of a table whose top left corner is at (0, 0). Each row is as
 * high as its highest node plus its insets (at least its minimum height), each column likewise,
 * and each node is aligned inside its cell.
 * <p>
 * Layout modes: {@link #AUTO_SIZE} fills a table of ceil(sqrt(n)) columns row by row in node
 * order; {@link #FIXED_SIZE} fills the columns of the {@link GridModel} registered under
 * {@link GridModel#DATA_KEY} row by row (adding rows as needed), or, when the registered
 * {@link LayoutSpec} says the table exists, takes the cells from the drawing;
 * {@link #FROM_SKETCH} takes the cells from the drawing: nodes whose vertical extents overlap
 * share a row, nodes whose horizontal extents overlap share a column. A registered model also
 * gives the rows' and columns' minimum sizes and insets; rows or columns beyond it take those of
 * its last row or column.
 */
public class TabularLayouter implements Layouter {

	public static final byte AUTO_SIZE = 0;
	public static final byte FIXED_SIZE = 1;
	public static final byte FROM_SKETCH = 2;

	/**
	 * Used only to measure labels, with an unscaled, antialiased render context.
	 */
	private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);

	private byte layoutMode = AUTO_SIZE;
	private boolean considerNodeLabels;
	/**
	 * The same instance is returned by getAlignment, so callers change it in place.
	 */
	private final Alignment alignment = new Alignment();

	/**
	 * Where a node stands inside its cell: 0 is top or left, 0.5 the centre, 1 bottom or right.
	 */
	public static class Alignment {

		private double vertical = 0.5;
		private double horizontal = 0.5;

		public void setVerticalAlignment(double vertical) {
			this.vertical = vertical;
		}

		public void setHorizontalAlignment(double horizontal) {
			this.horizontal = horizontal;
		}
	}

	public void setLayoutMode(byte layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * Whether a node's cell must also hold its label, which is centred on the node.
	 */
	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		int n = graph.nodeCount();
		GraphNode[] nodes = new GraphNode[n];
		double[] w = new double[n];
		double[] h = new double[n];
		ElementCursor c = graph.getNodes();
		for (int i = 0; i < n; i++, c.advance()) {
			nodes[i] = c.next();
			w[i] = graph.getWidth(nodes[i]);
			h[i] = graph.getHeight(nodes[i]);
			String label = graph.getNodeLabel(nodes[i]);
			if (considerNodeLabels && label != null) {
				// The label size from the font may exceed the node, making its cell larger but
				// leaving the node itself as it is.
				Rectangle2D b = LABEL_FONT.getStringBounds(label, new FontRenderContext(null, true, true));
				w[i] = Math.max(w[i], b.getWidth());
				h[i] = Math.max(h[i], b.getHeight());
			}
		}
		LabelMapType provider = (LabelMapType) graph.getDataProvider(GridModel.DATA_KEY);
		// The model is the provider's value for the graph as key.
		GridModel model = provider == null ? null : (GridModel) provider.get(graph);
		LayoutSpec spec = (LayoutSpec) graph.getDataProvider(LayoutSpec.DATA_KEY);
		int[] row;
		int[] col;
		// && binds tighter than ||, so FIXED_SIZE reads the drawing only when the registered spec
		// reports an existing table.
		if (layoutMode == FROM_SKETCH || layoutMode == FIXED_SIZE && spec != null && spec.isExistingTable()) {
			double[] x = new double[n];
			double[] y = new double[n];
			for (int i = 0; i < n; i++) {
				x[i] = graph.getCenterX(nodes[i]);
				y[i] = graph.getCenterY(nodes[i]);
			}
			row = cluster(y, h);
			col = cluster(x, w);
			// Rows and columns are clustered independently, so two nodes may land in the same
			// cell; separate then splits them.
			separate(row, col, x);
		} else {
			// AUTO_SIZE with 10 nodes gives ceil(sqrt(10)) = 4 columns, so rows 0 to 2; FIXED_SIZE
			// here takes the model's column count and adds rows as needed.
			int columns = layoutMode == AUTO_SIZE ? (int) Math.ceil(Math.sqrt(n)) : model.getColumns().size();
			row = new int[n];
			col = new int[n];
			for (int i = 0; i < n; i++) {
				row[i] = i / columns;
				col[i] = i % columns;
			}
		}
		// Without a model all minimum sizes and insets stay 0, so cells fit their nodes exactly.
		double[][] rows = new double[3][count(row)];
		for (int r = 0; r < rows[0].length && model != null; r++) {
			// Rows beyond the model's take its last row's settings.
			GridRow gr = (GridRow) atOrLast(model.getRows(), r);
			rows[0][r] = gr.getMinimumHeight();
			rows[1][r] = gr.getTopInset();
			rows[2][r] = gr.getBottomInset();
		}
		double[][] cols = new double[3][count(col)];
		for (int k = 0; k < cols[0].length && model != null; k++) {
			GridColumn gc = (GridColumn) atOrLast(model.getColumns(), k);
			cols[0][k] = gc.getMinimumWidth();
			cols[1][k] = gc.getLeftInset();
			cols[2][k] = gc.getRightInset();
		}
		double[] y = place(row, h, rows, alignment.vertical);
		double[] x = place(col, w, cols, alignment.horizontal);
		for (int i = 0; i < n; i++) {
			graph.setCenter(nodes[i], x[i], y[i]);
		}
	}

	/**
	 * Cell indices run from 0 without gaps, so the count is the largest index plus one, or 0 for
	 * no nodes.
	 */
	private static int count(int[] cells) {
		int count = 0;
		for (int i = 0; i < cells.length; i++) {
			count = Math.max(count, cells[i] + 1);
		}
		return count;
	}

	/**
	 * The element at the index, or the last one if the list is shorter.
	 */
	private static Object atOrLast(List list, int index) {
		// An empty list would give index -1 here.
		return list.get(Math.min(index, list.size() - 1));
	}

	/**
	 * Lays out one axis: the cells follow each other, each as large as its largest node plus its
	 * insets but at least its minimum size, and each node is aligned inside its cell.
	 * 
	 * @param cell the cell of each node
	 * @param extent the size of each node on this axis
	 * @param settings per cell: the minimum size, the leading and the trailing inset
	 * @return the centre coordinate of each node
	 */
	private static double[] place(int[] cell, double[] extent, double[][] settings, double align) {
		double[] min = settings[0];
		double[] lead = settings[1];
		double[] trail = settings[2];
		double[] inner = new double[min.length];
		for (int i = 0; i < cell.length; i++) {
			// Inner size of each cell starts as the largest node extent in it.
			inner[cell[i]] = Math.max(inner[cell[i]], extent[i]);
		}
		double[] start = new double[min.length];
		double pos = 0;
		for (int k = 0; k < min.length; k++) {
			// The minimum size includes the insets: a minimum of 80 with insets 5 and 5 keeps the
			// inner size at least 70.
			inner[k] = Math.max(inner[k], min[k] - lead[k] - trail[k]);
			start[k] = pos + lead[k];
			pos += lead[k] + inner[k] + trail[k];
		}
		double[] center = new double[cell.length];
		for (int i = 0; i < cell.length; i++) {
			// Example: cell 0 holds nodes 30 and 50, cell 1 a node 40, insets 5 and 5; inner sizes
			// are 50 and 40, cell 0 starts at 5 and cell 1 at 65; the 30 node centred (align 0.5)
			// lands at 5 + 0.5 * 20 + 15 = 30.
			center[i] = start[cell[i]] + align * (inner[cell[i]] - extent[i]) + extent[i] / 2;
		}
		return center;
	}

	/**
	 * Groups the nodes whose extents on one axis overlap (directly or through others; touching is
	 * no overlap) into one cell; cells are numbered in the order of the axis.
	 */
	private static int[] cluster(final double[] center, final double[] extent) {
		// Indices sorted by the start of each extent, so overlaps can be found in one pass.
		Integer[] order = sorted(center.length, new Comparator() {
			public int compare(Object a, Object b) {
				int i = ((Integer) a).intValue();
				int j = ((Integer) b).intValue();
				return Double.compare(center[i] - extent[i] / 2, center[j] - extent[j] / 2);
			}
		});
		int[] cell = new int[center.length];
		int current = -1;
		double end = Double.NEGATIVE_INFINITY;
		for (int k = 0; k < order.length; k++) {
			int i = order[k].intValue();
			// A node starting at or after the furthest end so far opens a new cell. Example:
			// extents 0 to 10, 5 to 20 and 20 to 30 give cells 0, 0 and 1, since 20 only touches.
			if (center[i] - extent[i] / 2 >= end) {
				current++;
			}
			end = Math.max(end, center[i] + extent[i] / 2);
			cell[i] = current;
		}
		return cell;
	}

	/**
	 * Gives nodes that fall into one cell cells of their own: within a row, taken from left to
	 * right, a node that is not right of the one before it gets a new column inserted just right
	 * of that one.
	 */
	private static void separate(final int[] row, int[] col, final double[] x) {
		// Sorts by row, then by x within a row, so neighbours in a row are compared.
		Integer[] order = sorted(row.length, new Comparator() {
			public int compare(Object a, Object b) {
				int i = ((Integer) a).intValue();
				int j = ((Integer) b).intValue();
				return row[i] != row[j] ? row[i] - row[j] : Double.compare(x[i], x[j]);
			}
		});
		for (int k = 1; k < order.length; k++) {
			int i = order[k].intValue();
			int prev = order[k - 1].intValue();
			// Example: A at x 10 and B at x 12 both in row 0, column 0: inserted is 1, every
			// column index from 1 up moves right in all rows, and B takes column 1, so columns
			// stay aligned across rows.
			if (row[i] == row[prev] && col[i] <= col[prev]) {
				int inserted = col[prev] + 1;
				for (int m = 0; m < col.length; m++) {
					if (col[m] >= inserted) {
						col[m]++;
					}
				}
				col[i] = inserted;
			}
		}
	}

	/**
	 * Returns the indices 0 to n - 1 sorted by the comparator; Arrays.sort on objects is stable,
	 * so equal keys keep index order.
	 */
	private static Integer[] sorted(int n, Comparator comparator) {
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			order[i] = Integer.valueOf(i);
		}
		Arrays.sort(order, comparator);
		return order;
	}
}
