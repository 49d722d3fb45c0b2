/*
 * Tests the tree layout stages of LayoutStage, each run with a fresh Layouter on small
 * heap-numbered binary trees whose nodes all start at the origin. tree builds the input, and
 * assertNoOverlaps checks every pair of 30-by-20 nodes by their centres. The tests check that each
 * stage separates all nodes and removes its data providers, and that the default, uniform and
 * radial stages place children as described. They also check that the binary stage mirrors one
 * branch and throws when the root lacks two children.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.graph.context.DataContext;
import app.layout.core.Layouter;
import app.reflect.GraphNode;

import org.junit.Test;

public class TreeLayoutsTest {

	/** A tree of n nodes, all at the origin: node i's parent is (i - 1) / 2. */
	static DataContext tree(int n) {
		DataContext graph = new DataContext();
		for (int i = 0; i < n; i++) {
			// Every node starts at the origin, so a stage that leaves any two of them in place
			// fails assertNoOverlaps.
			graph.createNode(0, 0, 30, 20, "n" + i);
			if (i > 0) {
				// Heap numbering: nodes 1 and 2 hang from 0, 3 and 4 from 1, and 5 and 6 from 2.
				graph.createEdge(graph.getNode((i - 1) / 2), graph.getNode(i));
			}
		}
		return graph;
	}

	static void assertNoOverlaps(DataContext graph) {
		for (int i = 0; i < graph.nodeCount(); i++) {
			for (int j = i + 1; j < graph.nodeCount(); j++) {
				GraphNode a = graph.getNode(i);
				GraphNode b = graph.getNode(j);
				// Two 30-by-20 boxes do not overlap when their centres differ by at least the
				// width 30 in x or the height 20 in y; touching boxes pass.
				assertTrue(a + " " + b, Math.abs(graph.getCenterX(a) - graph.getCenterX(b)) >= 30
						|| Math.abs(graph.getCenterY(a) - graph.getCenterY(b)) >= 20);
			}
		}
	}

	@Test
	public void everyTreeStageLaysATreeOutWithoutOverlaps() {
		LayoutStage[] stages = { LayoutStage.DEFAULT_STAGE, LayoutStage.UNIFORM_STAGE,
				LayoutStage.TREE_STAGE, LayoutStage.CIRCULAR_STAGE, LayoutStage.BINARY_STAGE,
				LayoutStage.SPRING_STAGE, LayoutStage.RADIAL_STAGE };
		for (int s = 0; s < stages.length; s++) {
			DataContext graph = tree(7);
			stages[s].runLayout(new Layouter(), graph);
			assertNoOverlaps(graph);
			// No stage may leave its layout data or node value providers on the graph.
			assertNull(graph.getDataProvider(Layouter.LAYOUT_DATA_KEY));
			assertNull(graph.getDataProvider(Layouter.NODE_VALUE_PROVIDER_KEY));
		}
	}

	@Test
	public void stagesPlaceChildrenAsTheirPlacersSay() {
		DataContext graph = tree(7);
		LayoutStage.DEFAULT_STAGE.runLayout(new Layouter(), graph);
		// children below their parent, the parent centred over them
		assertTrue(graph.getCenterY(graph.getNode(1)) > graph.getCenterY(graph.getNode(0)));
		// Node 1 is centred over its children 3 and 4 exactly when x3 + x4 = 2 * x1.
		assertTrue(Math.abs(graph.getCenterX(graph.getNode(3)) + graph.getCenterX(graph.getNode(4))
				- 2 * graph.getCenterX(graph.getNode(1))) < 1e-9);
		// Each stage runs on the previous stage's result, so the checks also hold for an input
		// that is already laid out.
		LayoutStage.UNIFORM_STAGE.runLayout(new Layouter(), graph);
		// children in a column to the right, edges with two orthogonal bends
		assertTrue(graph.getCenterX(graph.getNode(1)) > graph.getCenterX(graph.getNode(0)));
		assertTrue(graph.getBends(graph.getEdge(0)).size() == 2);
		LayoutStage.RADIAL_STAGE.runLayout(new Layouter(), graph);
		// the first subtree grows upwards, the second downwards
		assertTrue(graph.getCenterY(graph.getNode(3)) < graph.getCenterY(graph.getNode(1)));
		assertTrue(graph.getCenterY(graph.getNode(6)) > graph.getCenterY(graph.getNode(2)));
	}

	@Test
	public void binaryStageMirrorsTheEastBranch() {
		DataContext graph = tree(7);
		LayoutStage.BINARY_STAGE.runLayout(new Layouter(), graph);
		// the west branch's first children and the east branch's second children go straight down
		assertEquals(graph.getCenterX(graph.getNode(1)), graph.getCenterX(graph.getNode(3)), 1e-9);
		assertEquals(graph.getCenterX(graph.getNode(2)), graph.getCenterX(graph.getNode(6)), 1e-9);
	}

	@Test
	public void binaryStageRefusesARootWithoutTwoChildren() {
		// tree(2) gives the root only one child.
		DataContext graph = tree(2);
		try {
			LayoutStage.BINARY_STAGE.runLayout(new Layouter(), graph);
			// Reached only if no IllegalStateException was thrown.
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
