/*
 * Tests the organic and channel edge routers on the small graph built by graph(): a straight edge
 * through a middle node, an edge with a needless bend, and an edge clear of everything. path lists
 * an edge's points from the source centre through its bends to the target centre. crossesNode
 * samples that path against every node other than the edge's ends, and orthogonal checks that each
 * segment is axis-parallel. The tests vary selection scope, routing only necessary edges, bend
 * use, node moving, path finders and the always and as-needed policies. They check which paths
 * change and which data providers are left behind.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.layouter.routing.ChannelRouter;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.util.ArrayList;

import org.junit.Test;

public class RoutingModulesTest {

	/**
	 * Nodes 0 and 1 with node 2 between them on one line, and nodes 3 and 4 below; edges 0->1,
	 * 3->4 (crossing nothing, with a bend) and 0->3.
	 */
	private static DataContext graph() {
		DataContext graph = new DataContext();
		graph.createNode(0, 0, 30, 30, "a");
		graph.createNode(200, 0, 30, 30, "b");
		// c, centred at x 100 and 40 wide, spans x 80..120 and blocks the straight edge from a to
		// b.
		graph.createNode(100, 0, 40, 40, "c");
		graph.createNode(0, 200, 30, 30, "d");
		graph.createNode(200, 200, 30, 30, "e");
		graph.createEdge(graph.getNode(0), graph.getNode(1));
		graph.createEdge(graph.getNode(3), graph.getNode(4));
		graph.createEdge(graph.getNode(0), graph.getNode(3));
		// The bend (100,250) lies below d and e, which makes edge 1 a detour that crosses nothing.
		graph.getBends(graph.getEdge(1)).add(100, 250);
		return graph;
	}

	static ArrayList path(DataContext graph, GraphEdge e) {
		ArrayList path = new ArrayList();
		path.add(new Point2D(graph.getCenterX(e.source()), graph.getCenterY(e.source())));
		path.addAll(graph.getBends(e));
		path.add(new Point2D(graph.getCenterX(e.target()), graph.getCenterY(e.target())));
		return path;
	}

	/** Whether the edge's path, sampled finely, comes closer than pad to a node it does not end at. */
	static boolean crossesNode(DataContext graph, GraphEdge e, double pad) {
		ArrayList path = path(graph, e);
		for (int n = 0; n < graph.nodeCount(); n++) {
			GraphNode v = graph.getNode(n);
			// Half sizes grown by pad, less 1e-6, so a path exactly pad away still passes.
			double w = graph.getWidth(v) / 2 + pad - 1e-6;
			double h = graph.getHeight(v) / 2 + pad - 1e-6;
			// The loop condition skips the edge's own end nodes, since its path always starts and
			// ends inside them.
			for (int i = 0; v != e.source() && v != e.target() && i + 1 < path.size(); i++) {
				Point2D a = (Point2D) path.get(i);
				Point2D b = (Point2D) path.get(i + 1);
				// 1001 samples per segment, both ends included.
				for (int k = 0; k <= 1000; k++) {
					double x = a.x + (b.x - a.x) * k / 1000;
					double y = a.y + (b.y - a.y) * k / 1000;
					if (Math.abs(x - graph.getCenterX(v)) < w && Math.abs(y - graph.getCenterY(v)) < h) {
						return true;
					}
				}
			}
		}
		return false;
	}

	static boolean orthogonal(DataContext graph, GraphEdge e) {
		ArrayList path = path(graph, e);
		for (int i = 0; i + 1 < path.size(); i++) {
			Point2D a = (Point2D) path.get(i);
			Point2D b = (Point2D) path.get(i + 1);
			if (a.x != b.x && a.y != b.y) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void organicRouterSendsTheEdgeAroundTheNodeBetweenItsEnds() {
		DataContext graph = graph();
		// Before routing, the straight edge 0 runs through c.
		assertTrue(crossesNode(graph, graph.getEdge(0), 0));
		new OrganicEdgeRouter().run(graph);
		assertFalse(crossesNode(graph, graph.getEdge(0), 10));
		assertFalse(graph.getBends(graph.getEdge(0)).isEmpty());
		// only the edges that need it: the other edges keep their paths
		assertEquals(new Point2D(100, 250), graph.getBends(graph.getEdge(1)).get(0));
		assertTrue(graph.getBends(graph.getEdge(2)).isEmpty());
	}

	@Test
	public void organicRouterRoutesOnlyTheSelectedEdgesAndAllWhenAsked() {
		DataContext graph = graph();
		OrganicEdgeRouter router = new OrganicEdgeRouter();
		router.getOptions().getItem(OrganicEdgeRouter.SELECTION_ONLY_KEY).setValue(Boolean.TRUE);
		// Every edge in scope is routed, needed or not, so the selected edge 1 is rerouted
		// although it crosses nothing.
		router.getOptions().getItem(OrganicEdgeRouter.ROUTE_ONLY_NECESSARY_KEY).setValue(Boolean.FALSE);
		graph.setSelected(graph.getEdge(1), true);
		router.run(graph);
		assertTrue(crossesNode(graph, graph.getEdge(0), 0));
		// routed anew without its old bend, as bends are not used
		assertTrue(graph.getBends(graph.getEdge(1)).isEmpty());
		// The provider naming the edges to route must be gone after the run.
		assertNull(graph.getDataProvider(app.layout.router.EdgeRouter.ROUTE_EDGES_KEY));
		// with bends used, the route passes through the old bend
		graph.getBends(graph.getEdge(1)).add(100, 250);
		router.getOptions().getItem(OrganicEdgeRouter.USE_BENDS_KEY).setValue(Boolean.TRUE);
		router.run(graph);
		assertEquals(new Point2D(100, 250), graph.getBends(graph.getEdge(1)).get(0));
		// Edge 0 is not selected, so it still runs through c.
		assertTrue(crossesNode(graph, graph.getEdge(0), 0));
	}

	@Test
	public void organicRouterMovingNodesMakesRoomBetweenOverlappingNodesInAView() {
		DataContext graph = graph();
		graph.setCanvas(new GraphCanvas(graph));
		// c now sits at (190,10), overlapping b at (200,0): their half widths add to 15 + 20 = 35,
		// far more than the 10 between their centres.
		graph.setCenter(graph.getNode(2), 190, 10);
		OrganicEdgeRouter router = new OrganicEdgeRouter();
		router.getOptions().getItem(OrganicEdgeRouter.ALLOW_MOVING_NODES_KEY).setValue(Boolean.TRUE);
		router.run(graph);
		GraphNode b = graph.getNode(1);
		GraphNode c = graph.getNode(2);
		// b and c must end up separated on one axis by their half widths of 35 plus 20 more.
		assertTrue(Math.abs(graph.getCenterX(b) - graph.getCenterX(c)) >= 35 + 20
				|| Math.abs(graph.getCenterY(b) - graph.getCenterY(c)) >= 35 + 20);
		// Moving nodes must not resize them.
		assertEquals(40, graph.getWidth(c), 0);
		for (int e = 0; e < graph.edgeCount(); e++) {
			assertFalse(crossesNode(graph, graph.getEdge(e), 0));
		}
	}

	private static ChannelEdgeRouter channel(String pathFinder, String scope, String policy) {
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		router.getOptions().getItem(ChannelEdgeRouter.PATHFINDER_KEY).setValue(pathFinder);
		router.getOptions().getItem(ChannelEdgeRouter.SCOPE_KEY).setValue(scope);
		router.getOptions().getItem(ChannelEdgeRouter.POLICY_KEY).setValue(policy);
		return router;
	}

	@Test
	public void channelRouterRoutesEveryEdgeOrthogonallyAroundTheNodes() {
		String[] finders = { ChannelEdgeRouter.ORTHOGONAL_PATTERN_PATH_FINDER_ID,
				ChannelEdgeRouter.ORTHOGONAL_SHORTESTPATH_PATH_FINDER_ID };
		for (int f = 0; f < finders.length; f++) {
			DataContext graph = graph();
			// Both path finders must meet the same guarantees.
			channel(finders[f], ChannelEdgeRouter.SCOPE_ALL_EDGES_ID,
					ChannelEdgeRouter.POLICY_ALWAYS_ID).run(graph);
			for (int e = 0; e < graph.edgeCount(); e++) {
				assertTrue(orthogonal(graph, graph.getEdge(e)));
				assertFalse(crossesNode(graph, graph.getEdge(e), 10));
			}
			// always: the edge with a needless bend is routed straight
			assertTrue(graph.getBends(graph.getEdge(1)).isEmpty());
			// The affected-edges provider must be gone after the run.
			assertNull(graph.getDataProvider(ChannelRouter.AFFECTED_EDGES_KEY));
		}
	}

	@Test
	public void channelRouterScopesFollowTheSelectionAndPolicyAsNeededKeepsGoodPaths() {
		DataContext graph = graph();
		channel(ChannelEdgeRouter.ORTHOGONAL_PATTERN_PATH_FINDER_ID,
				ChannelEdgeRouter.SCOPE_SELECTED_EDGES_ID, ChannelEdgeRouter.POLICY_ALWAYS_ID).run(graph);
		// Nothing is selected, so no edge is rerouted: edge 0 still crosses c and edge 1 keeps its
		// bend.
		assertTrue(crossesNode(graph, graph.getEdge(0), 0));
		assertEquals(1, graph.getBends(graph.getEdge(1)).size());

		graph.setSelected(graph.getNode(1), true);
		channel(ChannelEdgeRouter.ORTHOGONAL_PATTERN_PATH_FINDER_ID,
				ChannelEdgeRouter.SCOPE_AT_SELECTED_NODES_ID, ChannelEdgeRouter.POLICY_ALWAYS_ID).run(graph);
		// Selecting b puts edge 0, which ends at b, in scope, so it is routed round c; edge 1 does
		// not touch b and keeps its single bend.
		assertFalse(crossesNode(graph, graph.getEdge(0), 10));
		assertEquals(1, graph.getBends(graph.getEdge(1)).size());

		graph.getBends(graph.getEdge(1)).clear();
		graph.getBends(graph.getEdge(1)).add(0, 250);
		// An orthogonal U from d down to y 250, across, and up to e, clear of every node.
		graph.getBends(graph.getEdge(1)).add(200, 250);
		PointList kept = (PointList) graph.getBends(graph.getEdge(1)).clone();
		channel(ChannelEdgeRouter.ORTHOGONAL_SHORTESTPATH_PATH_FINDER_ID,
				ChannelEdgeRouter.SCOPE_ALL_EDGES_ID, ChannelEdgeRouter.POLICY_PATH_AS_NEEDED_ID).run(graph);
		// As-needed keeps this already valid orthogonal path bend for bend.
		assertEquals(kept, graph.getBends(graph.getEdge(1)));
	}
}
