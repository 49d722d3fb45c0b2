/*
 * Checks bus routing of three edges that fan out from one node or into it. CountingGraph counts
 * the nodes created and removed. fan zeroes the created count after building, so made counts only
 * the nodes the router adds. One node made and one removed shows that a split node was used and
 * then taken away.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import org.junit.Test;

public class EdgeGroupStageTest {

	/** A graph that counts the nodes made and removed in it. */
	static class CountingGraph extends DataContext {
		int made;
		int removed;

		public GraphNode createNode(double x, double y, double width, double height, String label) {
			made++;
			return super.createNode(x, y, width, height, label);
		}

		public void removeNode(GraphNode n) {
			removed++;
			super.removeNode(n);
		}
	}

	/** Three edges between s and nodes 200 (or dx) to the right, leaving s or entering it. */
	static GraphEdge[] fan(CountingGraph g, double dx, boolean leaving) {
		GraphNode s = g.createNode(0, 0, 30, 30, null);
		GraphEdge[] e = new GraphEdge[3];
		for (int i = 0; i < 3; i++) {
			// The targets stand dx to the right at y -dx/2, 0 and dx/2. For dx 200 that is y -100,
			// 0 and 100.
			GraphNode t = g.createNode(dx, (i - 1) * dx / 2, 20, 20, null);
			e[i] = leaving ? g.createEdge(s, t) : g.createEdge(t, s);
		}
		// Zeroing made here leaves only nodes added by the router in the count.
		g.made = 0;
		return e;
	}

	@Test
	public void busLeavesItsNodeThroughASplitNode() {
		CountingGraph g = new CountingGraph();
		GraphEdge[] e = fan(g, 200, true);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		// One node made and one removed means the router used a split node and removed it, which
		// leaves the original four nodes and three edges.
		assertEquals(1, g.made);
		assertEquals(1, g.removed);
		assertEquals(4, g.nodeCount());
		assertEquals(3, g.edgeCount());
		// the outer edges share the trunk to their bend, which the middle one runs along
		PointList a = PolylineEdgeRouterTest.path(g, e[0]), c = PolylineEdgeRouterTest.path(g, e[2]);
		// Both outer edges bend at the same point at y 0, on the middle edge's line, and the
		// middle edge runs straight with only its two end points.
		assertEquals(a.getPoint(1), c.getPoint(1));
		assertEquals(0, a.getPoint(1).y, 0);
		assertEquals(2, PolylineEdgeRouterTest.path(g, e[1]).size());
	}

	@Test
	public void busEnteringItsNodeAndNoSplitNodeWhereNoneIsNeeded() {
		CountingGraph g = new CountingGraph();
		GraphEdge[] e = fan(g, 200, false);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		assertEquals(1, g.removed);
		PointList a = PolylineEdgeRouterTest.path(g, e[0]);
		// Entering edges start at their source, here (200, -100), and end at s's center (0, 0).
		// The outer edges share their second bend.
		assertEquals(new Point2D(200, -100), a.getPoint(0));
		assertEquals(PolylineEdgeRouterTest.path(g, e[2]).getPoint(2), a.getPoint(2));
		assertEquals(new Point2D(0, 0), a.getPoint(3));
		// no bus, or no edge of the bus routed: no group
		g = new CountingGraph();
		fan(g, 200, true);
		// Neither a run without bus options nor one scoped to selected edges, with no edge
		// selected, adds a node.
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] {});
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS",
				"SCOPE", "SCOPE_SELECTED_EDGES" });
		assertEquals(0, g.made);
		// ends close together share one side of the node instead of a split node
		g = new CountingGraph();
		// With the targets only 80 away no split node is made. Each edge leaves s at y 0, with its
		// first bend past x 15, the right side of the 30-wide node centered at 0.
		e = fan(g, 80, true);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		assertEquals(0, g.made);
		for (int i = 0; i < 3; i++) {
			Point2D p = PolylineEdgeRouterTest.path(g, e[i]).getPoint(1);
			assertEquals(0, p.y, 0);
			assertTrue(p.x > 15);
		}
	}

	@Test
	public void busRunsAroundAnotherNodeAndEntersAlongTheConnectingEdgeBackwards() {
		// a node where the split node would stand
		CountingGraph g = new CountingGraph();
		GraphEdge[] e = fan(g, 200, true);
		// A 20 by 20 node at (75, 0) stands where the split node would go. The edges must still be
		// orthogonal and must not cross node 0.
		g.createNode(75, 0, 20, 20, null);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		for (int i = 0; i < 3; i++) {
			assertTrue(RoutingModulesTest.orthogonal(g, e[i]));
			assertFalse(RoutingModulesTest.crossesNode(g, e[i], 0));
		}
		// a node beside the way makes the connecting edge bend twice
		g = new CountingGraph();
		e = fan(g, 200, false);
		// A 20 by 40 node at (60, -20) lies beside the way in. Every entering edge then reaches s
		// through the same last bend at (40, 0).
		g.createNode(60, -20, 20, 40, null);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		for (int i = 0; i < 3; i++) {
			PointList p = PolylineEdgeRouterTest.path(g, e[i]);
			assertTrue(RoutingModulesTest.orthogonal(g, e[i]));
			assertEquals(new Point2D(40, 0), p.getPoint(p.size() - 2));
		}
	}
}
