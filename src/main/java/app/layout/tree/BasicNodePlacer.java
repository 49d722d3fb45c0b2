/*
 * Computes offsets of a node's child subtrees in one row, returned as plain arrays. placeChildren
 * turns the root alignment into a fraction and calls placeRow, which lays the subtree bounds side
 * by side in a frame where the row lies below the node, then shifts, flips and transposes the
 * offsets for the chosen direction; split runs two placers on the two halves of the children.
 */
package app.layout.tree;

import java.awt.geom.Rectangle2D;

/**
 * Places the children of a node in one row: below the node, above it ({@link Orientation#REVERSED})
 * or in a column to its right ({@link Orientation#ORTHOGONAL}). The root alignment puts the node
 * over the start (0), the middle (1) or the end (2) of the row. With orthogonal routing the edges
 * run to a bus half way between the node and the row.
 */
public class BasicNodePlacer extends BasicSettings {

	private final Orientation direction;
	private final Orientation routing;
	private ChildPlacement childPlacement = ChildPlacement.STANDARD;
	private int rootAlignment = 1;

	public BasicNodePlacer() {
		// Null direction and routing mean a row below the node with no bus points.
		this(null, null);
	}

	public BasicNodePlacer(Orientation direction, Orientation routing) {
		this.direction = direction;
		this.routing = routing;
	}

	public void setChildPlacement(ChildPlacement childPlacement) {
		this.childPlacement = childPlacement;
	}

	public void setRootAlignment(int rootAlignment) {
		this.rootAlignment = rootAlignment;
	}

	public double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing) {
		// Alignment 0, 1 or 2 becomes fraction 0, 0.5 or 1.
		return placeRow(direction, routing == Orientation.ORTHOGONAL, width, height, subtrees, spacing,
				rootAlignment / 2.0, -1);
	}

	/**
	 * Places the subtrees in a row in the given direction with the given gaps. The node's centre
	 * is over the child <code>anchorChild</code> if that is not negative, else at the given
	 * fraction of the row's length.
	 */
	public static double[][] placeRow(Orientation direction, boolean orthogonal, double width,
			double height, Rectangle2D[] subtrees, double spacing, double fraction, int anchorChild) {
		boolean across = direction == Orientation.ORTHOGONAL;
		double sign = direction == Orientation.REVERSED ? -1 : 1;
		// work as if the row were below the node: x across the row, y away from the node
		double depth = (across ? width : height) / 2 + spacing;
		double[][] result = new double[subtrees.length][];
		double x = 0;
		for (int i = 0; i < subtrees.length; i++) {
			Rectangle2D b = subtrees[i];
			double minX = across ? b.getMinY() : b.getMinX();
			double len = across ? b.getHeight() : b.getWidth();
			// Side of the subtree nearest the node; for REVERSED the flip below turns maxY into
			// that side.
			double near = across ? b.getMinX() : (sign > 0 ? b.getMinY() : -b.getMaxY());
			// Each entry is the child's offset {dx, dy}; orthogonal routing adds two bus points
			// half a spacing before the row, one on the node's axis and one at the child's offset.
			result[i] = orthogonal ? new double[] { x - minX, depth - near, 0, depth - spacing / 2,
					x - minX, depth - spacing / 2 } : new double[] { x - minX, depth - near };
			x += len + spacing;
		}
		// Example: node height 20, spacing 10, subtrees 30 and 50 wide at the origin: x 0 and 40,
		// row length 90, anchor 45 at fraction 0.5, giving (-45, 20) and (-5, 20).
		double anchor = anchorChild >= 0 ? result[anchorChild][0] : (x - spacing) * fraction;
		for (int i = 0; i < result.length; i++) {
			double[] r = result[i];
			for (int j = 0; j < r.length; j += 2) {
				// The bus point at index 2 stays on the node's axis; every other point shifts by
				// the anchor.
				double u = r[j] + (j == 2 ? 0 : -anchor);
				double v = sign * r[j + 1];
				// ORTHOGONAL swaps the axes, so the row becomes a column to the node's right.
				r[j] = across ? v : u;
				r[j + 1] = across ? u : v;
			}
		}
		return result;
	}

	/**
	 * Places the first <code>count / 2</code> subtrees with the first placer and the others with
	 * the second.
	 */
	public static double[][] split(BasicNodePlacer first, BasicNodePlacer second, double width,
			double height, Rectangle2D[] subtrees, double spacing) {
		// An odd count gives the extra child to the second placer: 5 splits into 2 and 3.
		int half = subtrees.length / 2;
		Rectangle2D[] a = new Rectangle2D[half];
		Rectangle2D[] b = new Rectangle2D[subtrees.length - half];
		System.arraycopy(subtrees, 0, a, 0, half);
		System.arraycopy(subtrees, half, b, 0, b.length);
		double[][] result = new double[subtrees.length][];
		// Each half is placed on its own relative to the same node.
		System.arraycopy(first.placeChildren(width, height, a, spacing), 0, result, 0, half);
		System.arraycopy(second.placeChildren(width, height, b, spacing), 0, result, half, b.length);
		return result;
	}
}
