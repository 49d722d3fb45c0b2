/*
 * Tests the random and GRIP layout modules, the menus built from packages of modules, and the
 * helper that replaces veto listeners on option items. The layouts run on a fixed seven-node graph
 * whose node centres are read back by index; the tests check bounds, edge lengths, overlaps and
 * repeatability. The menu test records chosen actions through a visitor and captures System.err to
 * see how an unknown module name is reported.
 */
package app.layout2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;
import app.reflect.GraphNode;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.JMenu;

import org.junit.Test;

public class LayoutModulesTest {

	/** A 5-cycle with a pendant node, an isolated node, and bends on the first edge. */
	private static DataContext graph() {
		DataContext graph = new DataContext();
		for (int i = 0; i < 7; i++) {
			// Positions follow (i*7 % 5, i % 3), for example node 0 at (0, 0), node 1 at (2, 1)
			// and node 2 at (4, 2), so all 30 wide nodes start overlapping inside a 4 x 2 patch.
			graph.createNode(i * 7 % 5, i % 3, 30, 30, "n" + i);
		}
		for (int i = 0; i < 5; i++) {
			// The loop forms the ring 0-1-2-3-4-0; the extra edge hangs node 5 off node 2, and
			// node 6 stays isolated.
			graph.createEdge(graph.getNode(i), graph.getNode((i + 1) % 5));
		}
		graph.createEdge(graph.getNode(2), graph.getNode(5));
		graph.getBends(graph.getEdge(0)).add(3, 4);
		return graph;
	}

	private static double[] coordinates(DataContext graph) {
		// xy is flat by node index, with x at 2i and y at 2i + 1.
		double[] xy = new double[2 * graph.nodeCount()];
		for (int i = 0; i < graph.nodeCount(); i++) {
			xy[2 * i] = graph.getCenterX(graph.getNode(i));
			xy[2 * i + 1] = graph.getCenterY(graph.getNode(i));
		}
		return xy;
	}

	private static void assertInside(DataContext graph, double width, double height) {
		for (int i = 0; i < graph.nodeCount(); i++) {
			GraphNode n = graph.getNode(i);
			// Centres at least 15 from each border keep the whole 30 x 30 node inside the
			// rectangle.
			assertTrue(graph.getCenterX(n) >= 15 && graph.getCenterX(n) <= width - 15);
			assertTrue(graph.getCenterY(n) >= 15 && graph.getCenterY(n) <= height - 15);
		}
	}

	@Test
	public void randomLayoutFillsTheVisibleRectangleAnewEachRun() {
		DataContext graph = graph();
		GraphCanvas canvas = new GraphCanvas(graph);
		canvas.setBounds(0, 0, 200, 100);
		graph.setCanvas(canvas);
		// With 200 x 100 canvas bounds, every node lands inside that rectangle, and the bend on
		// edge 0 is cleared.
		new RandomLayout().run(graph);
		assertInside(graph, 200, 100);
		assertTrue(graph.getBends(graph.getEdge(0)).isEmpty());
		double[] first = coordinates(graph);
		new RandomLayout().run(graph);
		// A second run must produce different positions.
		assertFalse(java.util.Arrays.equals(first, coordinates(graph)));
	}

	@Test
	public void randomLayoutWithoutAVisibleRectangleUsesTheDefaultArea() {
		DataContext graph = graph();
		new RandomLayout().run(graph);
		assertInside(graph, 500, 500);
		// A canvas with no bounds set also falls back to the 500 x 500 area.
		graph.setCanvas(new GraphCanvas(graph));
		new RandomLayout().run(graph);
		assertInside(graph, 500, 500);
	}

	private static double[] grip(DataContext graph, boolean threads) {
		GripLayout grip = new GripLayout();
		// Options are set by item name; deterministic mode makes repeated runs give the same
		// result.
		grip.getOptions().getItem("PREFERRED_EDGE_LENGTH").setValue(Integer.valueOf(100));
		grip.getOptions().getItem("DETERMINISTIC_MODE").setValue(Boolean.TRUE);
		grip.getOptions().getItem("ALLOW_MULTI_THREADING").setValue(Boolean.valueOf(threads));
		grip.run(graph);
		return coordinates(graph);
	}

	@Test
	public void gripKeepsEdgesNearThePreferredLengthWithoutOverlaps() {
		DataContext graph = graph();
		double[] xy = grip(graph, true);
		assertTrue(graph.getBends(graph.getEdge(0)).isEmpty());
		// r is half the node diagonal, about 21.21, so d - 2r is the gap between the nodes'
		// bounding circles and must lie between 85 and 115.
		double r = Math.hypot(30, 30) / 2;
		for (int e = 0; e < graph.edgeCount(); e++) {
			GraphNode s = graph.getEdge(e).source();
			GraphNode t = graph.getEdge(e).target();
			double d = Math.hypot(xy[2 * s.index()] - xy[2 * t.index()],
					xy[2 * s.index() + 1] - xy[2 * t.index() + 1]);
			assertEquals(100, d - 2 * r, 15);
		}
		for (int i = 0; i < 7; i++) {
			for (int j = i + 1; j < 7; j++) {
				// Two 30 x 30 boxes do not overlap when their centres differ by at least 30 in x
				// or in y.
				assertTrue(Math.abs(xy[2 * i] - xy[2 * j]) >= 30
						|| Math.abs(xy[2 * i + 1] - xy[2 * j + 1]) >= 30);
			}
		}
		DataContext again = graph();
		// The results must match exactly on a fresh graph, both with threading on and with it off.
		assertArrayEquals(xy, grip(again, true), 0);
		assertArrayEquals(xy, grip(graph(), false), 0);
	}

	@Test
	public void menuListsSubPackagesAndActionsAndRunsTheChosenOne() {
		PackageNode layouts = new PackageNode("Layout");
		PackageNode more = new PackageNode("More");
		more.add(new RandomLayout());
		layouts.add(more);
		layouts.add(new RandomLayout());
		GripLayout grip = new GripLayout();
		layouts.add(grip);
		final ArrayList run = new ArrayList();
		JMenu menu = layouts.createMenu(new GraphVisitor() {
			public void visit(AbstractGraphAction action) {
				run.add(action);
			}
		});
		assertEquals("Layout", menu.getText());
		// There are three items, in the order they were added: the submenu "More" first, then the
		// random layout, then GRIP.
		assertEquals(3, menu.getItemCount());
		assertEquals("Random", ((JMenu) menu.getItem(0)).getItem(0).getText());
		assertEquals("Random", menu.getItem(1).getText());
		// Clicking the third item passes grip itself to the visitor.
		menu.getItem(2).doClick();
		assertEquals(1, run.size());
		assertSame(grip, run.get(0));

		// System.err is swapped and then restored in finally; an unknown command "Tree" is
		// reported there instead of being thrown.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			new PackageMenuBuilder(layouts, null).actionPerformed(new ActionEvent(menu, 0, "Tree"));
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString().contains("Cannot execute module: Tree"));
	}

	@Test
	public void addVetoListenersReplacesTheListenersOfChoiceAndNumberItemsOnly() {
		OptionSet options = new OptionSet("T");
		OptionItem choice = options.addChoice("C", new String[] { "A", "B" }, 0);
		OptionItem number = options.addInt("N", 1, 0, 9);
		OptionItem flag = options.addBool("F", false);
		// This listener vetoes every change and is set on all three items.
		VetoableChangeListener vetoAll = e -> {
			throw new PropertyVetoException("no", e);
		};
		choice.setListener(vetoAll);
		number.setListener(vetoAll);
		flag.setListener(vetoAll);
		assertSame(options, ActionHelper.addVetoListeners(options));
		// After addVetoListeners, the choice and number items accept valid values while the number
		// item still rejects null; the flag keeps the vetoing listener, so its setValue returns
		// false.
		assertTrue(choice.setValue("B"));
		assertFalse(number.setValue(null));
		assertTrue(number.setValue(Integer.valueOf(5)));
		assertFalse(flag.setValue(Boolean.TRUE));
	}
}
