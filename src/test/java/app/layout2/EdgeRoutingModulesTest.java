/*
 * Tests curve routing, edge bundling and the stage that hides marked edges from a core layouter.
 * The routing tests check how the routes of edges in scope are shaped, that edges out of scope
 * keep their bends, and that the selection providers the stages add are gone afterwards. The hider
 * tests check that hidden edges come back with their identity, index order and bends, even when
 * the core throws.
 */
package app.layout2;

import static app.layout2.PlacementModulesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.layout.EdgeBundling;
import app.layout.GraphLayout;
import app.layout.LayoutAlgorithm;
import app.layout.random.RandomLayouter;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;
import app.routing.core.RouterContext;
import app.util.ElementMaps;

import org.junit.Test;

public class EdgeRoutingModulesTest {

	@Test
	public void curveRoutingChangesOnlyTheSelectedEdge() {
		DataContext g = new DataContext();
		GraphEdge routed = g.createEdge(g.createNode(0, 0, 30, 30, null), g.createNode(200, 100, 30, 30, null));
		// kept is not selected and has one bend at (150, 320), so it shows whether edges outside
		// the scope are left untouched.
		GraphEdge kept = g.createEdge(g.createNode(0, 300, 30, 30, null), g.createNode(200, 400, 30, 30, null));
		g.getBends(kept).add(150, 320);
		g.setSelected(routed, true);
		run(new CurveRoutingStage(), g, new Object[] { "SCOPE", "SCOPE_SELECTED_EDGES",
				"CURVE_CONNECTION_STYLE", "CURVE_CONNECTION_STYLE_ORGANIC" });
		// the organic style leaves the source horizontally and enters the target horizontally
		PointList bends = g.getBends(routed);
		assertTrue(bends.size() > 2);
		assertTrue(bends.getPoint(0).y < 0.5 * bends.getPoint(0).x);
		Point2D last = bends.getPoint(bends.size() - 1);
		assertTrue(100 - last.y < 0.5 * (200 - last.x));
		assertEquals(1, g.getBends(kept).size());
		assertEquals(new Point2D(150, 320), g.getBends(kept).getPoint(0));
		// The key returned by getEdgeSelection is used as a provider key here; a null result shows
		// that the stage removed the selection provider it registered.
		assertNull(g.getDataProvider(new RouterContext(null).getEdgeSelection()));
	}

	@Test
	public void curveRoutingGoesAroundNodesAndLabelsAtSelectedNodes() {
		DataContext g = new DataContext();
		// Node 2 at (100, 0) sits on e's straight line; only node 1 is selected, so e is in scope
		// while other, which runs from node 2 to node 3, is not.
		GraphEdge e = g.createEdge(g.createNode(0, 0, 30, 30, null), g.createNode(300, 0, 30, 30, null));
		g.createNode(100, 0, 30, 30, null);
		g.createNode(200, 40, 30, 30, "a label far wider than its node");
		GraphEdge other = g.createEdge(g.getNode(2), g.getNode(3));
		g.getBends(other).add(150, 60);
		g.setSelected(g.getNode(1), true);
		run(new CurveRoutingStage(), g, new Object[] { "SCOPE", "SCOPE_EDGES_AT_SELECTED_NODES" });
		PointList bends = g.getBends(e);
		assertTrue(bends.size() > 2);
		for (int i = 0; i < bends.size(); i++) {
			Point2D p = bends.getPoint(i);
			// No bend may fall inside node 2's 30 x 30 box, which reaches 15 from its centre on
			// each side.
			assertFalse(Math.abs(p.x - 100) < 15 && Math.abs(p.y) < 15);
			// the label is about 170 wide, 15 high, centred on (200, 40)
			assertFalse(Math.abs(p.x - 200) < 80 && Math.abs(p.y - 40) < 7);
		}
		assertEquals(new Point2D(150, 60), g.getBends(other).getPoint(0));
		assertEquals(1, g.getBends(other).size());
		// The node-selection provider must also be gone after the run.
		assertNull(g.getDataProvider(new RouterContext(null).getNodeSelection()));
	}

	@Test
	public void bundlingPullsTheSelectedEdgesTogether() {
		DataContext g = new DataContext();
		GraphEdge[] e = new GraphEdge[3];
		for (int i = 0; i < 3; i++) {
			// The node pairs sit at y 0, 40 and 80, and each pair's nodes are 300 apart in x.
			GraphNode s = g.createNode(0, 40 * i, 30, 30, null), t = g.createNode(300, 40 * i, 30, 30, null);
			// the third edge runs the other way
			e[i] = i < 2 ? g.createEdge(s, t) : g.createEdge(t, s);
		}
		g.setSelected(e[0], true);
		g.setSelected(e[2], true);
		// A provider registered under EDGE_OPTIONS_KEY before the run must be the same object
		// afterwards.
		Object previous = ElementMaps.createEdgeLabelMap();
		g.addDataProvider(EdgeBundling.EDGE_OPTIONS_KEY, previous);
		run(new EdgeBundlingLayouter(), g, new Object[] { "SCOPE", "SCOPE_SELECTED_EDGES" });
		PointList a = g.getBends(e[0]), b = g.getBends(e[2]);
		assertEquals(a.size(), b.size());
		// The middle points are compared. ma sits at x 150, halfway across, and the two middle
		// points lie between y 30 and 50 with mb less than 10 below ma, although the edges start
		// at y 0 and 80 and run in opposite directions.
		Point2D ma = a.getPoint(a.size() / 2), mb = b.getPoint(b.size() / 2);
		assertEquals(150, ma.x, 1e-6);
		assertTrue(mb.y - ma.y < 10);
		assertTrue(ma.y > 30 && mb.y < 50);
		// The unselected middle edge gets no bends.
		assertEquals(0, g.getBends(e[1]).size());
		assertSame(previous, g.getDataProvider(EdgeBundling.EDGE_OPTIONS_KEY));
	}

	@Test
	public void edgeHiderStageKeepsMarkedEdgesAwayFromTheCore() {
		DataContext g = new DataContext();
		// Each pair is created in turn, so edge i runs from node 2i to node 2i + 1 and starts with
		// one bend at (i, i).
		for (int i = 0; i < 3; i++) {
			g.createEdge(g.createNode(), g.createNode());
			g.getBends(g.getEdge(i)).add(i, i);
		}
		ElementMap hide = ElementMaps.createEdgeLabelMap();
		hide.put(g.getEdge(0), Boolean.TRUE);
		hide.put(g.getEdge(1), Boolean.TRUE);
		g.addDataProvider(EdgeHiderStage.getEdgeHideKey(), hide);
		GraphEdge[] before = { g.getEdge(0), g.getEdge(1), g.getEdge(2) };
		RandomLayouter core = new RandomLayouter();
		core.setMode(LayoutAlgorithm.STRAIGHT_LINE_EDGES);
		// After the run, the edges keep their identity, their index order and their place in their
		// source's outgoing list; the hidden edges keep their bends, while the straight-line core
		// removes the bend on the visible edge 2.
		new EdgeHiderStage(core).doLayout(g);
		for (int i = 0; i < 3; i++) {
			assertSame(before[i], g.getEdge(i));
			assertSame(before[i], g.getNode(2 * i).outgoingEdges().next());
		}
		assertEquals(new Point2D(0, 0), g.getBends(before[0]).getPoint(0));
		assertEquals(new Point2D(1, 1), g.getBends(before[1]).getPoint(0));
		assertEquals(0, g.getBends(before[2]).size());
	}

	@Test
	public void edgeHiderStageShowsTheEdgesAgainWhenTheCoreFails() {
		DataContext g = new DataContext();
		GraphEdge e = g.createEdge(g.createNode(), g.createNode());
		ElementMap hide = ElementMaps.createEdgeLabelMap();
		hide.put(e, Boolean.TRUE);
		g.addDataProvider(EdgeHiderStage.getEdgeHideKey(), hide);
		try {
			// The core throws; the exception reaches the caller, and the edge count of 1 shows
			// that the hidden edge was put back.
			new EdgeHiderStage(new RandomLayouter() {
				public void doLayout(GraphLayout graph) {
					throw new IllegalStateException("core");
				}
			}).doLayout(g);
			fail();
		} catch (IllegalStateException expected) {
		}
		assertEquals(1, g.edgeCount());
	}
}
