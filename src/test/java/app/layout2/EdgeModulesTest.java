/*
 * Tests the parallel-edge router, the edge-group action and the port-constraint action, each
 * started through the shared run helper with option name and value pairs. Every test builds the
 * same three-node graph through graph() and then reads back bends or the maps stored under the
 * group and port keys. Where an action has a REMOVE_ALL option, the test also checks that a run
 * with it drops the providers entirely.
 */
package app.layout2;

import static app.layout2.PlacementModulesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GraphKeys;
import app.geom.Point2D;
import app.graph.context.DataContext;
import app.layout.EdgeSettings;
import app.layout.PortConstraint;
import app.layout.PortConstraintKeys;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;

import java.util.Arrays;

import org.junit.Test;

public class EdgeModulesTest {

	/** Nodes a (0, 0), b (200, 0) and c (0, 200), 30 x 30, and edges between them. */
	private static DataContext graph(int[] ends) {
		// ends holds flattened (source, target) pairs of node indices, where a is 0, b is 1 and c
		// is 2 in creation order, so {0, 1, 1, 0} makes an a-to-b edge and then a b-to-a edge;
		// edge indices follow the pair order.
		DataContext g = new DataContext();
		g.createNode(0, 0, 30, 30, "a");
		g.createNode(200, 0, 30, 30, "b");
		g.createNode(0, 200, 30, 30, "c");
		for (int i = 0; i < ends.length; i += 2) {
			g.createEdge(g.getNode(ends[i]), g.getNode(ends[i + 1]));
		}
		return g;
	}

	private static void assertBends(DataContext g, int edge, double[] xy) {
		// xy holds flat x, y pairs; the comparison uses list equality, so both the count and the
		// order of bends must match, and an empty array asserts that there are no bends at all.
		Point2D[] expected = new Point2D[xy.length / 2];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = new Point2D(xy[2 * i], xy[2 * i + 1]);
		}
		assertEquals(Arrays.asList(expected), g.getBends(g.getEdge(edge)));
	}

	@Test
	public void parallelEdgesLieSideBySide() {
		DataContext g = graph(new int[] { 0, 1, 0, 1, 1, 0 });
		run(new ParallelEdges(), g, new Object[] { "LINE_DISTANCE", Integer.valueOf(20) });
		// the first edge stays straight, the others run on either side of it, 10 apart (not 20) so
		// that the row fits across the 30 wide nodes
		assertBends(g, 0, new double[0]);
		// The bends sit at x 15 and 185, the facing borders of a and b, which shows that
		// createNode places the 30 wide nodes by their centres.
		assertBends(g, 1, new double[] { 15, 10, 185, 10 });
		// This edge runs from b to a, so its bends are listed from b's side and the x order is
		// reversed.
		assertBends(g, 2, new double[] { 185, -10, 15, -10 });
	}

	@Test
	public void parallelEdgesFollowTheBendsOfTheirMaster() {
		// Both edges run from b (200, 0) to c (0, 200); edge 0 gets a single bend at (200, 200),
		// which turns it into an L round the lower right corner.
		DataContext g = graph(new int[] { 1, 2, 1, 2 });
		g.getBends(g.getEdge(0)).add(200, 200);
		run(new ParallelEdges(), g, new Object[0]);
		assertBends(g, 0, new double[] { 200, 200 });
		// The copy runs 10 inside the corner: it leaves b's bottom border at y 15, turns at (190,
		// 190) and enters c's right border at x 15.
		assertBends(g, 1, new double[] { 190, 15, 190, 190, 15, 190 });
	}

	@Test
	public void parallelEdgesAtSelectedNodesWithMasterDirectionAndJoinedEnds() {
		// Edges 0 to 2 join a and b, with edge 2 running from b to a, and edges 3 and 4 join a and
		// c; node b and edge 1 are selected. The scope map is registered before the run so the
		// test can check afterwards that it is still in place.
		DataContext g = graph(new int[] { 0, 1, 0, 1, 1, 0, 0, 2, 0, 2 });
		g.setSelected(g.getNode(1), true);
		g.setSelected(g.getEdge(1), true);
		LabelMapType scope = (LabelMapType) g.createNodeMap();
		g.addDataProvider(EdgeSettings.SELECTED_EDGES_KEY, scope);
		run(new ParallelEdges(), g, new Object[] { "SCOPE", "AT_SELECTED_NODES",
				"USE_SELECTED_EDGES_AS_MASTER", Boolean.TRUE, "CONSIDER_EDGE_DIRECTION", Boolean.TRUE,
				"USE_ADAPTIVE_LINE_DISTANCE", Boolean.FALSE, "LINE_DISTANCE", Integer.valueOf(20),
				"JOINS_ENDS", Boolean.TRUE, "JOIN_DISTANCE", Integer.valueOf(10) });
		// the selected edge is the master; the edges meet at the node centres and part 10 past
		// the node borders
		assertBends(g, 0, new double[] { 25, 20, 175, 20 });
		assertBends(g, 1, new double[0]);
		// alone in its direction, or at no selected node
		assertBends(g, 2, new double[0]);
		assertBends(g, 3, new double[0]);
		// The run must leave the caller's provider in place and must not leave a master-edge
		// provider behind.
		assertTrue(g.getDataProvider(EdgeSettings.SELECTED_EDGES_KEY) == scope);
		assertNull(g.getDataProvider(EdgeSettings.MASTER_EDGES_KEY));
	}

	private static Object[] groups(DataContext g, GraphEdge e) {
		// Both group providers must exist; if one is missing, get is called on null and throws a
		// NullPointerException.
		return new Object[] { ((LabelMapType) g.getDataProvider(GraphKeys.SOURCE_GROUP_KEY)).get(e),
				((LabelMapType) g.getDataProvider(GraphKeys.TARGET_GROUP_KEY)).get(e) };
	}

	@Test
	public void edgeGroupsFromSketchJoinEdgesThatMeetANodeAtOnePoint() {
		DataContext g = graph(new int[] { 0, 1, 0, 1, 0, 2 });
		// The bend at (100, 0) lies on the straight line from a to b, so edge 1 still meets both
		// nodes at the same points as edge 0.
		g.getBends(g.getEdge(1)).add(100, 0);
		EdgeGroupsAction action = new EdgeGroupsAction();
		run(action, g, new Object[0]);
		Object[] both = { "n0 (15.0, 0.0)", "n1 (-15.0, 0.0)" };
		// Each group value ends with the shared end point's offset from the node centre: 15 to the
		// right at a and 15 to the left at b.
		assertEquals(Arrays.asList(both), Arrays.asList(groups(g, g.getEdge(0))));
		assertEquals(Arrays.asList(both), Arrays.asList(groups(g, g.getEdge(1))));
		// The a-to-c edge shares neither end point with another edge, so both of its groups stay
		// null.
		assertEquals(Arrays.asList(new Object[2]), Arrays.asList(groups(g, g.getEdge(2))));
		run(action, g, new Object[] { "REMOVE_ALL", Boolean.TRUE });
		assertNull(g.getDataProvider(GraphKeys.SOURCE_GROUP_KEY));
		assertNull(g.getDataProvider(GraphKeys.TARGET_GROUP_KEY));
	}

	@Test
	public void edgeGroupsAutomaticAndEnteredAtSelectedNodes() {
		// a fans out to b and c, c has a second edge into b
		DataContext g = graph(new int[] { 0, 1, 0, 2, 2, 1, 2, 1 });
		// Edges: 0 runs from a to b, 1 from a to c, and 2 and 3 from c to b.
		EdgeGroupsAction action = new EdgeGroupsAction();
		run(action, g, new Object[] { "CONFIGURATION_METHOD", "AUTOMATIC" });
		// b has the most edges in (3), so they are grouped at b; the a-c edge is left to a
		for (int e = 0; e < 4; e++) {
			Object[] expected = e == 1 ? new Object[] { "0", null } : new Object[] { null, "1" };
			assertEquals(Arrays.asList(expected), Arrays.asList(groups(g, g.getEdge(e))));
		}
		// With only c selected, the manual run changes only the ends at c, so edge 1 keeps its
		// automatic source group "0" and edge 0 keeps its target group "1".
		g.setSelected(g.getNode(2), true);
		run(action, g, new Object[] { "CONFIGURATION_METHOD", "ENTER_MANUALLY",
				"GROUP_AT_SOURCE", "s", "GROUP_AT_TARGET", "", "SPHERE_OF_ACTION", "SELECTED_NODES" });
		// source values at the edges leaving c, target values cleared at the edge into c
		assertEquals(Arrays.asList(new Object[] { null, "1" }), Arrays.asList(groups(g, g.getEdge(0))));
		assertEquals(Arrays.asList(new Object[] { "0", null }), Arrays.asList(groups(g, g.getEdge(1))));
		assertEquals(Arrays.asList(new Object[] { "s", "1" }), Arrays.asList(groups(g, g.getEdge(2))));
	}

	private static void assertPort(DataContext g, Object key, int edge, int side, boolean strong) {
		// The provider for key must exist and must hold a constraint for the edge, or the lookup
		// fails.
		PortConstraint pc = (PortConstraint) ((LabelMapType) g.getDataProvider(key)).get(g.getEdge(edge));
		assertEquals(side, pc.getSide());
		assertEquals(strong, pc.isStrong());
	}

	@Test
	public void portConstraintsFromSketchAndEnteredForSelectedEdges() {
		DataContext g = graph(new int[] { 0, 1, 0, 2 });
		PortConstraintsLayout action = new PortConstraintsLayout();
		// From the sketch, a-to-b leaves a to the east and enters b from the west, while a-to-c
		// leaves a to the south, so y grows downward. SOURCE_PORT_FIXED makes only the source
		// constraints strong.
		run(action, g, new Object[] { "SOURCE_PORT_FIXED", Boolean.TRUE });
		Object s = PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY;
		Object t = PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY;
		assertPort(g, s, 0, PortConstraint.EAST, true);
		assertPort(g, t, 0, PortConstraint.WEST, false);
		assertPort(g, s, 1, PortConstraint.SOUTH, true);
		assertPort(g, t, 1, PortConstraint.NORTH, false);
		g.setSelected(g.getEdge(1), true);
		// Only the selected edge 1 changes; edge 0 keeps its sketched EAST constraint, and ANYSIDE
		// becomes ANY_SIDE with a weak constraint.
		run(action, g, new Object[] { "CONFIGURATION_METHOD", "ENTER_MANUALLY", "SIDE_AT_SOURCE",
				"WEST", "SIDE_AT_TARGET", "ANYSIDE", "SPHERE_OF_ACTION", "SELECTED_EDGES" });
		assertPort(g, s, 0, PortConstraint.EAST, true);
		assertPort(g, s, 1, PortConstraint.WEST, true);
		assertPort(g, t, 1, PortConstraint.ANY_SIDE, false);
		// REMOVE_ALL removes both providers rather than just their entries.
		run(action, g, new Object[] { "REMOVE_ALL", Boolean.TRUE });
		assertNull(g.getDataProvider(s));
		assertNull(g.getDataProvider(t));
	}
}
