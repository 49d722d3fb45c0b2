/*
 * Checks the balloon tree layout on complete binary trees built by TreeLayoutsTest, numbered so
 * that node i's parent is (i - 1) / 2. Children must sit at least 40 from their parent, nodes must
 * not overlap, the root's two subtrees must not cross, and a selected root must keep its place.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.graph.GraphEdgeLabelModel;
import app.graph.context.DataContext;
import app.layout.tree.BalloonLayouter;
import app.reflect.GraphNode;

import java.awt.geom.Line2D;

import org.junit.Test;

public class BalloonLayoutTest {

	private static double distance(DataContext graph, GraphNode a, GraphNode b) {
		return Math.hypot(graph.getCenterX(a) - graph.getCenterX(b),
				graph.getCenterY(a) - graph.getCenterY(b));
	}

	@Test
	public void balloonPutsChildrenAroundTheirParentWithoutOverlaps() {
		// The label set on edge 0 before the layout is checked afterwards for its label model.
		DataContext graph = TreeLayoutsTest.tree(15);
		graph.setEdgeLabel(graph.getEdge(0), "edge");
		BalloonLayoutProvider balloon = new BalloonLayoutProvider();
		balloon.run(graph);
		TreeLayoutsTest.assertNoOverlaps(graph);
		for (int i = 1; i < 15; i++) {
			assertTrue(distance(graph, graph.getNode((i - 1) / 2), graph.getNode(i)) >= 40);
		}
		// the edges of the root's two subtrees do not cross
		for (int i = 3; i < 15; i++) {
			for (int j = 3; j < 15; j++) {
				// Only pairs of edges from different subtrees of the root are compared. Pairs
				// inside one subtree may legitimately meet at their shared parent.
				if (top(i) == 1 && top(j) == 2) {
					assertFalse(line(graph, i).intersectsLine(line(graph, j)));
				}
			}
		}
		assertTrue(graph.getEdgeLabels(graph.getEdge(0)).get(0).getModel() instanceof GraphEdgeLabelModel);
	}

	private static int top(int node) {
		// Climbs parents until it reaches node 1 or 2, the child of the root that heads the
		// subtree. Example: 9 goes to 4, then to 1.
		return node < 3 ? node : top((node - 1) / 2);
	}

	/**
	 * The line for a child runs from its parent's center to its own center, which is the edge
	 * drawn without bends.
	 */
	private static Line2D line(DataContext graph, int child) {
		GraphNode p = graph.getNode((child - 1) / 2);
		GraphNode c = graph.getNode(child);
		return new Line2D.Double(graph.getCenterX(p), graph.getCenterY(p), graph.getCenterX(c), graph.getCenterY(c));
	}

	@Test
	public void theSelectedRootKeepsItsPlaceAndItsMarkIsGoneAfterwards() {
		DataContext graph = TreeLayoutsTest.tree(7);
		graph.setCenter(graph.getNode(5), 500, 400);
		graph.setSelected(graph.getNode(5), true);
		BalloonLayoutProvider balloon = new BalloonLayoutProvider();
		// SELECTED_ROOT makes the selected node 5 the root. It keeps its center at (500, 400), and
		// its parent 2 is placed around it at least 40 away.
		balloon.getOptions().getItem("ROOT_NODE_POLICY").setValue("SELECTED_ROOT");
		balloon.run(graph);
		assertEquals(500, graph.getCenterX(graph.getNode(5)), 1e-9);
		assertEquals(400, graph.getCenterY(graph.getNode(5)), 1e-9);
		assertTrue(distance(graph, graph.getNode(2), graph.getNode(5)) >= 40);
		// No data provider under SELECTED_ROOT_KEY remains on the graph after the run.
		assertNull(graph.getDataProvider(BalloonLayouter.SELECTED_ROOT_KEY));
	}
}
