/*
 * Tests three graph actions that each take their settings as named option items: the
 * overlap-removing shuffle layout, the tabular layout and the geometric graph transform. The
 * static run helper sets key/value option pairs and then runs an action on a DataContext, and
 * PolylineEdgeRouterTest reuses it. nodes and square build the input drawings, while assertAt and
 * assertSquare compare node centres and bend points within 1e-9. Each test builds a fresh graph
 * and runs one or more actions in turn. It then checks positions, node sizes and which data
 * providers are left registered afterwards.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.algorithms.grid.GridModel;
import app.core.transform.GraphTransformer;
import app.geom.Point2D;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.LayoutSpec;
import app.layout.overlap.ShuffleLayouter;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import org.junit.Test;

public class PlacementModulesTest {

	/** Sets the options (key, value pairs) and runs the action on the graph. */
	static void run(AbstractGraphAction action, DataContext graph, Object[] options) {
		// Options come as a flat array of alternating keys and values, so the step is 2, and an
		// odd-length array fails at options[i + 1]. Each setValue must report success, so an
		// unknown key or a rejected value fails the test before the action runs.
		for (int i = 0; i < options.length; i += 2) {
			assertTrue(action.getOptions().getItem((String) options[i]).setValue(options[i + 1]));
		}
		action.run(graph);
	}

	/**
	 * Compares the node's centre, not its corner, with a 1e-9 tolerance.
	 */
	static void assertAt(DataContext g, GraphNode n, double x, double y) {
		assertEquals(x, g.getCenterX(n), 1e-9);
		assertEquals(y, g.getCenterY(n), 1e-9);
	}

	@Test
	public void shuffleRemovesOverlapsAndMovesBendsAlong() {
		DataContext g = new DataContext();
		GraphNode[] n = { g.createNode(0, 0, 30, 30, null), g.createNode(10, 5, 30, 30, null),
				g.createNode(5, 20, 30, 30, null) };
		// far lies outside the cluster and is asserted unmoved at (500,500), so any change of the
		// edge's bend comes from n[0]'s move alone.
		GraphNode far = g.createNode(500, 500, 30, 30, null);
		GraphEdge e = g.createEdge(n[0], far);
		g.getBends(e).add(250, 250);
		run(new ShuffleLayout(), g, new Object[] { "MINIMAL_NODE_DISTANCE", Integer.valueOf(15) });
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				double dx = Math.abs(g.getCenterX(n[i]) - g.getCenterX(n[j]));
				double dy = Math.abs(g.getCenterY(n[i]) - g.getCenterY(n[j]));
				// Two 30-wide nodes with a minimal distance of 15 need centres at least 30 + 15 =
				// 45 apart on at least one axis.
				assertTrue(dx >= 45 || dy >= 45);
			}
		}
		assertAt(g, far, 500, 500);
		// the bend halfway along the edge follows half the move of its source
		assertEquals(new Point2D(250 + g.getCenterX(n[0]) / 2, 250 + g.getCenterY(n[0]) / 2),
				g.getBends(e).getPoint(0));
		// No provider may remain under the layouter's minimum-distance key, so one run's setting
		// cannot carry into the next.
		assertNull(g.getDataProvider(ShuffleLayouter.MIN_DISTANCE_KEY));
	}

	@Test
	public void shuffleMovesAlongTheChosenCriterion() {
		String[] criteria = { "INTERSECTION_BOX", "NODE_CENTER" };
		for (int c = 0; c < 2; c++) {
			DataContext g = new DataContext();
			// The given coordinates are centres: a spans x -20..20 and y -5..5, b spans x 10..50
			// and y 0..10, giving the 10 by 5 intersection described below.
			GraphNode a = g.createNode(0, 0, 40, 10, null);
			GraphNode b = g.createNode(30, 5, 40, 10, null);
			run(new ShuffleLayout(), g, new Object[] { "MINIMAL_NODE_DISTANCE", Integer.valueOf(0),
					"HORIZONTAL_OVERLAP_CRITERIUM", criteria[c], "MOVE_BENDS", Boolean.FALSE });
			// the intersection is 10 wide and 5 high: the box criterion moves vertically, the
			// centre criterion (centres 30 apart in x, 5 in y) horizontally
			if (c == 0) {
				// The vertical split leaves the centres 8 - (-3) = 11 apart, more than the height
				// 10, with x untouched.
				assertAt(g, a, 0, -3);
				assertAt(g, b, 30, 8);
			} else {
				// The horizontal split leaves the centres 35 - (-5) = 40 apart, exactly the width
				// 40, since the minimal distance is 0.
				assertAt(g, a, -5, 0);
				assertAt(g, b, 35, 5);
			}
		}
	}

	static DataContext nodes(int count) {
		DataContext g = new DataContext();
		for (int i = 0; i < count; i++) {
			// Multiples of 37 and 53 modulo 100 scatter the nodes out of index order, e.g. node 1
			// at (37,53) and node 2 at (74,6).
			g.createNode(i * 37 % 100, i * 53 % 100, 20, 20, null);
		}
		return g;
	}

	@Test
	public void tabularAutoSizeAndSingleRow() {
		DataContext g = nodes(9);
		run(new TabularLayout(), g, new Object[0]);
		for (int i = 0; i < 9; i++) {
			// Nine 20-by-20 nodes fill an auto-sized 3 by 3 grid in index order with no gaps. Node
			// 5 is in row 1, column 2, so its centre is (10 + 40, 10 + 20) = (50,30).
			assertAt(g, g.getNode(i), 10 + 20 * (i % 3), 10 + 20 * (i / 3));
		}
		Object previous = new Object();
		// A foreign object under the grid-model key must still be there after the run, so the
		// action has to leave an earlier registration in place.
		g.addDataProvider(GridModel.DATA_KEY, previous);
		run(new TabularLayout(), g, new Object[] { "LAYOUT_MODE", "SINGLE_ROW" });
		for (int i = 0; i < 9; i++) {
			assertAt(g, g.getNode(i), 10 + 20 * i, 10);
		}
		assertSame(previous, g.getDataProvider(GridModel.DATA_KEY));
		assertNull(g.getDataProvider(LayoutSpec.DATA_KEY));
	}

	@Test
	public void tabularFixedSizeInsetsAlignmentAndLabels() {
		DataContext g = nodes(3);
		g.setSize(g.getNode(1), 10, 40);
		run(new TabularLayout(), g, new Object[] { "LAYOUT_MODE", "FIXED_SIZE", "FIXED_ROW_COUNT",
				Integer.valueOf(1), "FIXED_COLUMN_COUNT", Integer.valueOf(2), "CELL_INSET", Integer.valueOf(5),
				"VERTICAL_ALIGNMENT", "TOP", "HORIZONTAL_ALIGNMENT", "RIGHT", "MINIMUM_ROW_HEIGHT",
				Double.valueOf(60) });
		// columns 30 and 20 wide (nodes + insets); rows 60 (minimum) and 60 (as the model's last)
		assertAt(g, g.getNode(0), 15, 15);
		// Node 1 is 10 by 40, so its column is 10 + 2 * 5 = 20 wide and starts at 30. Right
		// alignment puts its centre at 30 + 20 - 5 - 5 = 40, and top alignment puts it at 5 + 20 =
		// 25.
		assertAt(g, g.getNode(1), 40, 25);
		// Even with one row and two columns fixed, node 2 is placed in a row starting at y 60, so
		// its centre is 60 + 5 + 10 = 75.
		assertAt(g, g.getNode(2), 15, 75);
		g.setNodeLabel(g.getNode(0), "a label far wider than its node");
		// This fresh action gets no options, so the fixed sizes above no longer apply; the check
		// only relies on the wide label widening node 0's cell.
		run(new TabularLayout(), g, new Object[0]);
		assertTrue(g.getCenterX(g.getNode(1)) - g.getCenterX(g.getNode(0)) > 60);
	}

	@Test
	public void tabularTakesCellsFromTheDrawing() {
		DataContext g = new DataContext();
		GraphNode lowRight = g.createNode(95, 48, 20, 20, null);
		GraphNode topLeft = g.createNode(3, 2, 20, 20, null);
		GraphNode topRight = g.createNode(101, -5, 20, 20, null);
		GraphNode lowLeft = g.createNode(0, 55, 20, 20, null);
		GraphNode lowMiddle = g.createNode(10, 60, 20, 20, null);
		for (int mode = 0; mode < 2; mode++) {
			// The second pass starts from the table the first pass left, so both modes must reach
			// the same cells and a rerun must not change them.
			run(new TabularLayout(), g, new Object[] { "LAYOUT_MODE", mode == 0 ? "FROM_SKETCH" : "EXISTING_TABLE" });
			// Grouping by drawn position gives two rows and, after the inserted column, three
			// 20-wide columns. Centres therefore fall on 10, 30 and 50 across and on 10 and 30
			// down.
			assertAt(g, topLeft, 10, 10);
			assertAt(g, topRight, 50, 10);
			assertAt(g, lowLeft, 10, 30);
			// lowMiddle shares lowLeft's cell and gets a column inserted for it
			assertAt(g, lowMiddle, 30, 30);
			assertAt(g, lowRight, 50, 30);
		}
	}

	static DataContext square() {
		DataContext g = new DataContext();
		for (int i = 0; i < 4; i++) {
			// Node 0 at (0,0), 1 at (100,0), 2 at (100,100) and 3 at (0,100). Edge 0 runs from 0
			// to 1 with a bend above at (50,-10), and edge 1 runs from 2 to 3 with a bend at
			// (50,90).
			g.createNode(i == 1 || i == 2 ? 100 : 0, i < 2 ? 0 : 100, 20, 20, null);
		}
		g.getBends(g.createEdge(g.getNode(0), g.getNode(1))).add(50, -10);
		g.getBends(g.createEdge(g.getNode(2), g.getNode(3))).add(50, 90);
		return g;
	}

	static void assertSquare(DataContext g, double[] expected) {
		for (int i = 0; i < 4; i++) {
			assertAt(g, g.getNode(i), expected[2 * i], expected[2 * i + 1]);
		}
		// Only edge 0's first bend is compared; each test checks edge 1 itself where it matters.
		Point2D bend = g.getBends(g.getEdge(0)).getPoint(0);
		assertEquals(expected[8], bend.x, 1e-9);
		assertEquals(expected[9], bend.y, 1e-9);
	}

	@Test
	public void transformRotatesMirrorsScalesAndTranslates() {
		Object[][] options = { { "OPERATION", "ROTATE", "ROTATION_ANGLE", Integer.valueOf(90) },
				{ "OPERATION", "MIRROR_ON_X-AXIS" }, { "OPERATION", "MIRROR_ON_Y-AXIS" },
				{ "OPERATION", "SCALE", "SCALE_FACTOR", Double.valueOf(2), "SCALE_NODE_SIZE", Boolean.TRUE },
				{ "OPERATION", "TRANSLATE", "TRANSLATE_X", Double.valueOf(10), "TRANSLATE_Y", Double.valueOf(20) } };
		// Each row lists the four node centres, then edge 0's bend. Rotation, mirroring and
		// scaling act about (50,50), the middle of the drawing. Rotating by 90 sends (0,0) to
		// (100,0) and the bend (50,-10) to (110,50). Scaling by 2 sends (0,0) to (-50,-50).
		double[][] expected = { { 100, 0, 100, 100, 0, 100, 0, 0, 110, 50 },
				{ 0, 100, 100, 100, 100, 0, 0, 0, 50, 110 }, { 100, 0, 0, 0, 0, 100, 100, 100, 50, -10 },
				{ -50, -50, 150, -50, 150, 150, -50, 150, 50, -70 }, { 10, 20, 110, 20, 110, 120, 10, 120, 60, 10 } };
		for (int k = 0; k < options.length; k++) {
			DataContext g = square();
			run(new GraphTransformAction(), g, options[k]);
			assertSquare(g, expected[k]);
			// Only the scale case with SCALE_NODE_SIZE doubles node 0's width from 20 to 40; the
			// other operations keep it.
			assertEquals(k == 3 ? 40 : 20, g.getWidth(g.getNode(0)), 0);
		}
	}

	@Test
	public void transformActsOnTheSelectionOnly() {
		DataContext g = square();
		g.setSelected(g.getNode(0), true);
		g.setSelected(g.getNode(1), true);
		g.setSelected(g.getNode(2), true);
		run(new GraphTransformAction(), g, new Object[] { "OPERATION", "TRANSLATE", "TRANSLATE_X",
				Double.valueOf(10), "TRANSLATE_Y", Double.valueOf(20), "ACT_ON_SELECTION_ONLY", Boolean.TRUE });
		// Nodes 0 to 2 move by (10,20) and node 3 stays at (0,100). Edge 0 has both ends selected,
		// so its bend moves from (50,-10) to (60,10).
		assertSquare(g, new double[] { 10, 20, 110, 20, 110, 120, 0, 100, 60, 10 });
		// the edge from node 2 to the unselected node 3 keeps its bend
		assertEquals(new Point2D(50, 90), g.getBends(g.getEdge(1)).getPoint(0));
	}

	@Test
	public void bestFitRotationTurnsARowUprightForATallView() {
		DataContext g = new DataContext();
		for (int i = 0; i < 5; i++) {
			g.createNode(i * 100, 0, 20, 20, null);
		}
		// Five nodes from x 0 to 400 make a drawing 420 wide and 20 high, so a tall 50 by 10000
		// view calls for a turn of 90 and a wide one for none.
		assertEquals(90, GraphTransformer.bestFitRotation(g, 50, 10000), 0);
		assertEquals(0, GraphTransformer.bestFitRotation(g, 10000, 50), 0);
		GraphCanvas view = new GraphCanvas(g);
		// With best fit enabled and no angle given, the canvas's 50 by 10000 size decides the
		// turn.
		view.setSize(50, 10000);
		g.setCanvas(view);
		run(new GraphTransformAction(), g, new Object[] { "OPERATION", "ROTATE", "APPLY_BEST_FIT_ROTATION", Boolean.TRUE });
		// Turning about the row's middle (200,0) by 90 sends node 0 from (0,0) to (200,-200).
		assertAt(g, g.getNode(0), 200, -200);
	}
}
