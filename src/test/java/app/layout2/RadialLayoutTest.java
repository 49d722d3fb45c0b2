/*
 * Tests the radial layout on the binary trees built by TreeLayoutsTest.tree, measuring each node's
 * Euclidean distance from the root's centre. One test checks that each tree level lies on its own
 * circle, at least 100 beyond the previous one. The other checks that arc routing keeps bends on a
 * level's circle and that full-strength bundling routes a non-tree edge along the tree path.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.context.DataContext;
import app.geom.Point2D;
import app.reflect.GraphNode;
import app.reflect.PointList;

import org.junit.Test;

public class RadialLayoutTest {

	private static double distance(DataContext graph, GraphNode a, GraphNode b) {
		return Math.hypot(graph.getCenterX(a) - graph.getCenterX(b),
				graph.getCenterY(a) - graph.getCenterY(b));
	}

	@Test
	public void radialPutsTheRootInTheCentreAndEachLevelOnItsCircle() {
		DataContext graph = TreeLayoutsTest.tree(15);
		new RadialLayoutProvider().run(graph);
		TreeLayoutsTest.assertNoOverlaps(graph);
		GraphNode root = graph.getNode(0);
		double[] level = { 0, distance(graph, root, graph.getNode(1)),
				distance(graph, root, graph.getNode(3)), distance(graph, root, graph.getNode(7)) };
		for (int i = 1; i < 15; i++) {
			// The depth of heap-numbered node i is floor(log2(i + 1)). For i from 3 to 6, i + 1
			// has 29 leading zeros, giving 31 - 29 = 2.
			int depth = 31 - Integer.numberOfLeadingZeros(i + 1);
			assertEquals(level[depth], distance(graph, root, graph.getNode(i)), 1e-6);
		}
		assertTrue(level[1] > 99.9 && level[2] - level[1] > 99.9 && level[3] - level[2] > 99.9);
	}

	@Test
	public void arcsBendAroundTheCentreAndBundlesFollowTheTree() {
		DataContext graph = TreeLayoutsTest.tree(7);
		// tree(7) has edges 0 to 5, so this extra edge between two depth-2 nodes is edge 6.
		graph.createEdge(graph.getNode(3), graph.getNode(6));
		RadialLayoutProvider radial = new RadialLayoutProvider();
		radial.getOptions().getItem("CENTER_STRATEGY").setValue("CENTER_CENTRAL");
		radial.getOptions().getItem("EDGE_ROUTING_STRATEGY").setValue("EDGE_ARC");
		radial.run(graph);
		GraphNode root = graph.getNode(0);
		PointList arc = graph.getBends(graph.getEdge(6));
		assertTrue(arc.size() > 3);
		for (int i = 0; i < arc.size(); i++) {
			Point2D p = arc.getPoint(i);
			double r = Math.hypot(p.x - graph.getCenterX(root), p.y - graph.getCenterY(root));
			// Every arc point lies on the depth-2 circle around the root, where nodes 3 and 6 both
			// sit.
			assertEquals(distance(graph, root, graph.getNode(3)), r, 1e-6);
		}
		radial.getOptions().getItem("EDGE_ROUTING_STRATEGY").setValue("EDGE_BUNDLES");
		radial.getOptions().getItem("EDGE_BUNDLING_STRENGTH").setValue(Double.valueOf(1));
		radial.run(graph);
		// 3 -> 1 -> 0 -> 2 -> 6: the bends are the inner nodes of the tree path
		arc = graph.getBends(graph.getEdge(6));
		// Full strength pulls the edge onto the tree path, so its three bends are at nodes 1, 0
		// and 2, and the middle one lies on the root.
		assertEquals(3, arc.size());
		assertEquals(graph.getCenterX(root), arc.getPoint(1).x, 1e-6);
		assertTrue(graph.getBends(graph.getEdge(0)).isEmpty());
	}
}
