/*
 * Checks the clear-area layout, which moves unselected nodes off the area covered by selected
 * ones. The fixture centers four 30 by 30 nodes on a 2 by 2 grid 40 apart, labelled by row, and
 * puts two selected nodes over them. assertCleared checks that no unselected box meets either
 * selected box.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.algorithms.cleararea.ClearAreaSettings;
import app.graph.context.DataContext;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class ClearAreaLayoutTest {

	/** Four unselected nodes in a square, two selected ones over them. */
	private static DataContext graph() {
		DataContext graph = new DataContext();
		for (int i = 0; i < 4; i++) {
			// i % 2 * 40 gives x 0 or 40 and i / 2 * 40 gives y 0 or 40. The labels row0 and row1
			// pair nodes 0 and 1, and nodes 2 and 3.
			graph.createNode(i % 2 * 40, i / 2 * 40, 30, 30, "row" + i / 2);
		}
		graph.setSelected(graph.createNode(10, 10, 30, 30, "s"), true);
		graph.setSelected(graph.createNode(30, 30, 30, 30, "s"), true);
		return graph;
	}

	private static Rectangle2D box(DataContext graph, int i) {
		GraphNode n = graph.getNode(i);
		// Each box is rebuilt around the node's current center, so nodes are checked where they
		// ended up.
		return new Rectangle2D.Double(graph.getCenterX(n) - 15, graph.getCenterY(n) - 15, 30, 30);
	}

	private static void assertCleared(DataContext graph) {
		for (int i = 0; i < 4; i++) {
			assertFalse(box(graph, i).intersects(box(graph, 4)) || box(graph, i).intersects(box(graph, 5)));
		}
	}

	@Test
	public void unselectedNodesLeaveTheAreaTheShortestWay() {
		DataContext graph = graph();
		// The edge to a node far away gives the layout an edge that must be rerouted once node 0
		// moves.
		graph.createEdge(graph.getNode(0), graph.createNode(200, 100, 30, 30, "far"));
		ClearAreaLayoutProvider clear = new ClearAreaLayoutProvider();
		clear.getOptions().getItem("STRATEGY").setValue("LOCAL");
		clear.getOptions().getItem("ROUTING_STRATEGY").setValue("ORTHOGONAL");
		clear.run(graph);
		assertCleared(graph);
		// the moved edge is routed orthogonally
		PointList bends = graph.getBends(graph.getEdge(0));
		assertFalse(bends.isEmpty());
		for (int i = 1; i < bends.size(); i++) {
			// Each pair of consecutive bends shares x or y, so every segment between them is
			// axis-parallel.
			assertTrue(bends.getPoint(i).x == bends.getPoint(i - 1).x || bends.getPoint(i).y == bends.getPoint(i - 1).y);
		}
		// Expected centers under LOCAL: node 0 moves from (0, 0) up to (0, -30), node 1 from (40,
		// 0) right to (70, 0), and nodes 2 and 3 down from y 40 to y 70. The selected nodes 4 and
		// 5 stay where they were.
		double[][] moved = { { 0, -30 }, { 70, 0 }, { 0, 70 }, { 40, 70 }, { 10, 10 }, { 30, 30 } };
		for (int i = 0; i < 6; i++) {
			assertEquals(moved[i][0], graph.getCenterX(graph.getNode(i)), 1e-9);
			assertEquals(moved[i][1], graph.getCenterY(graph.getNode(i)), 1e-9);
		}
	}

	@Test
	public void groupsOfEqualLabelsMoveWholeAndTheHelperMapsAreGone() {
		DataContext graph = graph();
		graph.createEdge(graph.getNode(0), graph.getNode(1));
		// A bend at (20, -20) on the edge between nodes 0 and 1 must travel with them.
		graph.getBends(graph.getEdge(0)).add(20, -20);
		ClearAreaLayoutProvider clear = new ClearAreaLayoutProvider();
		clear.getOptions().getItem("COMPONENT_ASSIGNMENT_STRATEGY").setValue("CUSTOM_FROM_LABELS");
		clear.run(graph);
		assertCleared(graph);
		// each row moved as one piece, with its bend
		assertEquals(40, graph.getCenterX(graph.getNode(1)) - graph.getCenterX(graph.getNode(0)), 1e-9);
		assertEquals(graph.getCenterY(graph.getNode(0)) - 20, graph.getBends(graph.getEdge(0)).getPoint(0).y, 1e-9);
		assertEquals(40, graph.getCenterX(graph.getNode(3)) - graph.getCenterX(graph.getNode(2)), 1e-9);
		// The node maps the layout registers for its settings are removed from the graph after the
		// run.
		assertNull(graph.getDataProvider(ClearAreaSettings.FIX_PORTS_NODE_MAP_KEY));
		assertNull(graph.getDataProvider(ClearAreaSettings.COMPONENT_KEY));

		DataContext empty = new DataContext();
		// An empty graph runs without error and stays empty.
		new ClearAreaLayoutProvider().run(empty);
		assertEquals(0, empty.nodeCount());
	}
}
