/*
 * Tests the polyline edge router, configured through named options with PlacementModulesTest.run,
 * on small graphs of 30-by-30 nodes. path turns an edge into its full point list, from the source
 * centre through the bends to the target centre. crosses and straightOutside measure that list
 * against node boxes. The tests check that segments stay axis-parallel, grid-aligned, diagonal of
 * a set length or gently curved, keep clear of nodes, and leave and enter their nodes straight.
 * Other tests cover scope and policy, bends used as intermediate points, single-bus trunks, fixed
 * segments given through port information, the edge order and leftover data providers.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.DataKeys;
import app.geom.Point2D;
import app.graph.context.DataContext;
import app.layout.EdgeOptions;
import app.layout.PortInfo;
import app.layout.PortSide;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;
import app.util.ElementMaps;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PolylineEdgeRouterTest {

	/**
	 * The list starts and ends at node centres, so the first and last segments each begin inside a
	 * node box.
	 */
	static PointList path(DataContext g, GraphEdge e) {
		PointList p = new PointList();
		p.add(g.getCenterX(e.source()), g.getCenterY(e.source()));
		p.addAll(g.getBends(e));
		p.add(g.getCenterX(e.target()), g.getCenterY(e.target()));
		return p;
	}

	/** Whether the segment a-b runs through the inside of the node's box grown by pad. */
	static boolean crosses(DataContext g, GraphNode n, Point2D a, Point2D b, double pad) {
		// The node box is grown by pad on each side, so a segment must stay pad away to pass.
		double x0 = g.getCenterX(n) - g.getWidth(n) / 2 - pad, x1 = g.getCenterX(n) + g.getWidth(n) / 2 + pad;
		double y0 = g.getCenterY(n) - g.getHeight(n) / 2 - pad, y1 = g.getCenterY(n) + g.getHeight(n) / 2 + pad;
		// Samples the 99 interior points at 1/100 steps, leaving out a and b themselves. The
		// strict comparisons let a point on the grown border pass, and a segment clipping a corner
		// between samples is not caught.
		for (int i = 1; i < 100; i++) {
			double x = a.x + (b.x - a.x) * i / 100, y = a.y + (b.y - a.y) * i / 100;
			if (x > x0 && x < x1 && y > y0 && y < y1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void orthogonalRoutesAroundANode() {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(0, 0, 30, 30, null);
		GraphNode m = g.createNode(100, 0, 30, 30, null);
		// b sits 10 lower than a, so no straight line joins them and the router must bend, while m
		// lies across the direct way.
		GraphNode b = g.createNode(200, 10, 30, 30, null);
		GraphEdge e = g.createEdge(a, b);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] {});
		PointList p = path(g, e);
		assertTrue(p.size() > 2);
		for (int i = 0; i + 1 < p.size(); i++) {
			Point2D s = p.getPoint(i), t = p.getPoint(i + 1);
			assertTrue(s.x == t.x || s.y == t.y);
			// A pad just under 10 demands a gap of 10 from m, while still allowing a segment
			// exactly 10 away.
			assertFalse(crosses(g, m, s, t, 10 - 1e-6));
		}
	}

	/** Runs the router on a row a - m - b with an edge a-b; returns the path. */
	static PointList row(Object[] options) {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(0, 0, 30, 30, null);
		g.createNode(100, 0, 30, 30, null);
		GraphNode b = g.createNode(200, 10, 30, 30, null);
		GraphEdge e = g.createEdge(a, b);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, options);
		return path(g, e);
	}

	@Test
	public void gridAndMonotonicRestriction() {
		PointList p = row(new Object[] { "GRID_ENABLED", Boolean.TRUE, "GRID_SPACING", Double.valueOf(25) });
		// Only the inner segments, from the first bend to the last, are checked, because the end
		// segments start at node centres that lie off the grid.
		for (int i = 1; i + 2 < p.size(); i++) {
			Point2D s = p.getPoint(i), t = p.getPoint(i + 1);
			// IEEEremainder gives a value in [-12.5, 12.5] that is 0 for any multiple of 25,
			// negative ones included. A vertical segment must lie on a grid x, a horizontal one on
			// a grid y.
			assertEquals(0, Math.IEEEremainder(s.x == t.x ? s.x : s.y, 25), 1e-9);
		}
		// the way round the middle node goes back in y but never in x
		p = row(new Object[] { "MONOTONIC_RESTRICTION", "MONOTONIC_HORIZONTAL" });
		assertTrue(p.size() > 2);
		for (int i = 0; i + 1 < p.size(); i++) {
			// Horizontal monotonicity means x never decreases along the path from a at 0 to b at
			// 200.
			assertTrue(p.getPoint(i + 1).x >= p.getPoint(i).x);
		}
	}

	@Test
	public void octilinearCutsAndCurvedRoundsTheCorners() {
		// room for a cut beyond the minimal last segment length at the bend before the target
		Double distance = Double.valueOf(30);
		// Octilinear routing cuts corners with 45-degree segments of the preferred length 8, each
		// covering 8 / sqrt(2), about 5.66, in both x and y.
		PointList p = row(new Object[] { "EDGE_ROUTING", "EDGE_ROUTING_OCTILINEAR",
				"PREFERRED_POLYLINE_SEGMENT_LENGTH", Double.valueOf(8), "MINIMAL_NODE_TO_EDGE_DISTANCE", distance });
		int diagonals = 0;
		for (int i = 0; i + 1 < p.size(); i++) {
			Point2D s = p.getPoint(i), t = p.getPoint(i + 1);
			if (s.x != t.x && s.y != t.y) {
				assertEquals(Math.abs(s.x - t.x), Math.abs(s.y - t.y), 1e-9);
				assertEquals(8, Math.hypot(s.x - t.x, s.y - t.y), 1e-9);
				diagonals++;
			}
		}
		// Exactly two corners of this route are cut.
		assertEquals(2, diagonals);
		p = row(new Object[] { "EDGE_ROUTING", "EDGE_ROUTING_CURVED", "MINIMAL_NODE_TO_EDGE_DISTANCE", distance });
		assertTrue(p.size() > 6);
		for (int i = 1; i + 1 < p.size(); i++) {
			Point2D a = p.getPoint(i - 1), b = p.getPoint(i), c = p.getPoint(i + 1);
			// The turn at b is the change of direction from segment a-b to segment b-c. Folding it
			// with 2π - turn keeps it in [0, π], so a left and a right turn of 10 degrees both
			// count as 10.
			double turn = Math.abs(Math.atan2(c.y - b.y, c.x - b.x) - Math.atan2(b.y - a.y, b.x - a.x));
			// A curved route replaces each corner with several points, each turning less than 45
			// degrees.
			assertTrue(Math.min(turn, 2 * Math.PI - turn) < Math.PI / 4 + 1e-9);
		}
	}

	@Test
	public void scopesAndPathAsNeeded() {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(0, 0, 30, 30, null);
		g.createNode(100, 0, 30, 30, null);
		GraphNode b = g.createNode(200, 0, 30, 30, null);
		GraphNode c = g.createNode(0, 100, 30, 30, null);
		GraphEdge selected = g.createEdge(a, b);
		GraphEdge other = g.createEdge(c, b);
		g.setSelected(selected, true);
		// With SCOPE_SELECTED_EDGES only the selected edge a-b is routed round the middle node,
		// and the edge c-b keeps its straight form.
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "SCOPE", "SCOPE_SELECTED_EDGES" });
		assertTrue(g.getBends(selected).size() > 0);
		assertEquals(0, g.getBends(other).size());
		// The selection provider used for the run must not remain on the graph.
		assertNull(g.getDataProvider(DataKeys.EDGES_SELECTED));
		// the selected edge's path is valid now and stays; the other edge crosses no node either
		PointList before = path(g, selected);
		g.setSelected(selected, false);
		// POLICY_PATH_AS_NEEDED leaves acceptable paths alone, so the octilinear style changes
		// nothing here.
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "SCOPE", "SCOPE_ALL_EDGES",
				"POLICY", "POLICY_PATH_AS_NEEDED", "EDGE_ROUTING", "EDGE_ROUTING_OCTILINEAR" });
		assertEquals(before, path(g, selected));
		assertEquals(0, g.getBends(other).size());
		// only the edge at the selected node c is routed, orthogonally
		g.setSelected(c, true);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "SCOPE",
				"SCOPE_EDGES_AT_SELECTED_NODES" });
		assertEquals(before, path(g, selected));
		assertTrue(g.getBends(other).size() > 0);
		assertNull(g.getDataProvider(DataKeys.NODES_SELECTED));
	}

	@Test
	public void bendsAreIntermediatePoints() {
		DataContext g = new DataContext();
		GraphEdge e = g.createEdge(g.createNode(0, 0, 30, 30, null), g.createNode(200, 0, 30, 30, null));
		// A bend well above the straight line between the two level nodes, which the router must
		// pass through when asked.
		g.getBends(e).add(100, -80);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "USE_BENDS_AS_INTERMEDIATE_POINTS",
				Boolean.TRUE });
		PointList p = path(g, e);
		boolean through = false;
		for (int i = 0; i + 1 < p.size(); i++) {
			Point2D s = p.getPoint(i), t = p.getPoint(i + 1);
			// A segment counts when it is axis-parallel and its span contains (100,-80), so the
			// bend lies on it.
			through |= Math.min(s.x, t.x) <= 100 && Math.max(s.x, t.x) >= 100
					&& Math.min(s.y, t.y) <= -80 && Math.max(s.y, t.y) >= -80 && (s.x == t.x || s.y == t.y);
		}
		assertTrue(through);
		// The edge layout descriptor provider must be gone after the run.
		assertNull(g.getDataProvider(EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY));
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "USE_BENDS_AS_INTERMEDIATE_POINTS",
				Boolean.FALSE });
		// Without intermediate points the old bend is dropped, and two level nodes with nothing
		// between them get a straight edge.
		assertEquals(0, g.getBends(e).size());
	}

	@Test
	public void singleBusSharesATrunk() {
		DataContext g = new DataContext();
		GraphNode s = g.createNode(0, 0, 30, 30, null);
		GraphEdge[] e = new GraphEdge[3];
		for (int i = 0; i < 3; i++) {
			// Three targets stacked at x 200 with y -100, 0 and 100, all reached from the source
			// at (0,0).
			e[i] = g.createEdge(s, g.createNode(200, -100 + 100 * i, 30, 30, null));
		}
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS" });
		// each path leaves along the common trunk to x = 175
		for (int i = 0; i < 3; i++) {
			Point2D first = path(g, e[i]).getPoint(1);
			assertEquals(0, first.y, 0);
			// The first bend lies on the source's centre line y 0 at x 175 or beyond, so the trunk
			// runs at least that far before splitting; the targets' left sides are at 185.
			assertTrue(first.x >= 175);
		}
		assertNull(g.getDataProvider(EdgeOptions.BUS_DESCRIPTOR_KEY));
		assertNull(g.getDataProvider(EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY));
		// a new edge of the bus, routed alone, joins the trunk of the edges that stay
		GraphEdge added = g.createEdge(s, g.createNode(200, 200, 30, 30, null));
		g.setSelected(added, true);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] { "BUS_ROUTING", "SINGLE_BUS",
				"SCOPE", "SCOPE_SELECTED_EDGES" });
		// Routed alone, the new edge must find the trunk the first run left and leave along it to
		// exactly (175,0).
		assertEquals(new Point2D(175, 0), path(g, added).getPoint(1));
	}

	@Test
	public void fixedFirstSegmentIsKept() {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(0, 0, 30, 30, null);
		GraphNode b = g.createNode(-200, 100, 30, 30, null);
		GraphNode m = g.createNode(60, 50, 30, 30, null);
		GraphEdge e = g.createEdge(a, b);
		// The old path leaves a eastwards to (60,0), then drops to (60,100) through m, which spans
		// x 45..75 and y 35..65, before heading west to b.
		g.getBends(e).add(60, 0);
		g.getBends(e).add(60, 100);
		ElementMap ports = ElementMaps.createEdgeLabelMap();
		// The port information for e carries a list of the integers 1 and 2 and otherwise empty
		// arrays.
		ports.put(e, new PortInfo(new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(1),
				Integer.valueOf(2) })), new PortSide[0], new int[0], new boolean[0]));
		g.addDataProvider(EdgeOptions.PORT_INFO_KEY, ports);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] {});
		PointList p = path(g, e);
		// the path still leaves a eastwards to x = 60, away from b, then goes round m to b
		assertEquals(0, p.getPoint(1).y, 0);
		assertTrue(p.getPoint(1).x >= 60);
		for (int i = 0; i + 1 < p.size(); i++) {
			Point2D s = p.getPoint(i), t = p.getPoint(i + 1);
			assertTrue(s.x == t.x || s.y == t.y);
			assertFalse(crosses(g, m, s, t, 10 - 1e-6));
		}
		// The run must leave the same three nodes and one edge, with e still the only edge.
		assertEquals(3, g.nodeCount());
		assertEquals(1, g.edgeCount());
		assertEquals(e, g.getEdge(0));
	}

	/** How far the end segment from point i to point j runs straight outside the node's box. */
	static double straightOutside(DataContext g, GraphNode n, PointList p, int i, int j) {
		Point2D a = p.getPoint(i), b = p.getPoint(j);
		assertTrue(a.x == b.x || a.y == b.y);
		// The path starts at the node centre, so subtracting half the node's extent leaves the
		// length outside the box. A 30-wide node centred at (0,0) with the next point at (40,0)
		// gives 40 - 15 = 25.
		return a.x == b.x ? Math.abs(b.y - a.y) - g.getHeight(n) / 2 : Math.abs(b.x - a.x) - g.getWidth(n) / 2;
	}

	@Test
	public void octilinearAndCurvedPathsLeaveAndEnterTheirNodesStraight() {
		Object[][] styles = { { "EDGE_ROUTING", "EDGE_ROUTING_OCTILINEAR", "PREFERRED_POLYLINE_SEGMENT_LENGTH",
				Double.valueOf(12) }, { "EDGE_ROUTING", "EDGE_ROUTING_CURVED" }, { "EDGE_ROUTING",
				"EDGE_ROUTING_CURVED", "CURVE_CONNECTION_STYLE", "CURVE_CONNECTION_STYLE_ORGANIC",
				"CURVE_U_TURN_SYMMETRY", Double.valueOf(1) } };
		for (int k = 0; k < styles.length; k++) {
			DataContext g = new DataContext();
			GraphNode[] n = new GraphNode[6];
			for (int i = 0; i < 6; i++) {
				// Nodes lie in two rows of three, at x 0, 100, 200 and y 0 or 100. i % 3 / 2 is 1
				// only in the third column, which lowers nodes 2 and 5 by 10 so edges along a row
				// cannot be straight.
				n[i] = g.createNode(100 * (i % 3), 100 * (i / 3) + 10 * (i % 3 / 2), 30, 30, null);
			}
			int[][] ends = { { 0, 2 }, { 3, 5 }, { 0, 4 }, { 1, 3 }, { 2, 4 }, { 5, 0 } };
			for (int i = 0; i < ends.length; i++) {
				g.createEdge(n[ends[i][0]], n[ends[i][1]]);
			}
			PolylineEdgeRouter router = new PolylineEdgeRouter();
			PlacementModulesTest.run(router, g, styles[k]);
			int bent = 0;
			for (int i = 0; i < g.edgeCount(); i++) {
				GraphEdge e = g.getEdge(i);
				PointList p = path(g, e);
				if (p.size() > 2) {
					bent++;
					// The end segments must run straight outside their nodes for at least the
					// minimal first and last segment lengths read from the router's own options;
					// the 1e-9 absorbs rounding.
					assertTrue(straightOutside(g, e.source(), p, 0, 1) >= router.getOptions().getDouble(
							"MINIMAL_FIRST_SEGMENT_LENGTH") - 1e-9);
					assertTrue(straightOutside(g, e.target(), p, p.size() - 1, p.size() - 2) >= router.getOptions()
							.getDouble("MINIMAL_LAST_SEGMENT_LENGTH") - 1e-9);
				}
			}
			// At least four of the six edges must have bends, so the checks above are not vacuous.
			assertTrue(bent >= 4);
		}
	}

	@Test
	public void edgesWithFixedSegmentsKeepTheirPlaceInTheEdgeOrder() {
		DataContext g = new DataContext();
		GraphNode a = g.createNode(0, 0, 30, 30, null), b = g.createNode(200, 100, 30, 30, null);
		GraphNode c = g.createNode(0, 200, 30, 30, null), d = g.createNode(200, 300, 30, 30, null);
		GraphEdge[] e = { g.createEdge(a, b), g.createEdge(c, d), g.createEdge(a, c) };
		ElementMap ports = ElementMaps.createEdgeLabelMap();
		for (int i = 0; i < 2; i++) {
			// Edge 0 gets bends (60,0) and (60,100), and edge 1 gets (60,200) and (60,300). Both
			// are marked through port information as in fixedFirstSegmentIsKept.
			g.getBends(e[i]).add(60, 200 * i);
			g.getBends(e[i]).add(60, 200 * i + 100);
			ports.put(e[i], new PortInfo(new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(1),
					Integer.valueOf(2) })), new PortSide[0], new int[0], new boolean[0]));
		}
		g.addDataProvider(EdgeOptions.PORT_INFO_KEY, ports);
		PlacementModulesTest.run(new PolylineEdgeRouter(), g, new Object[] {});
		assertEquals(3, g.edgeCount());
		for (int i = 0; i < 3; i++) {
			// Edges keep their indexes, so the edge a-c, which has no port information, stays
			// last.
			assertEquals(e[i], g.getEdge(i));
		}
		for (int i = 0; i < 2; i++) {
			// The first bend of each marked edge is unchanged.
			assertEquals(new Point2D(60, 200 * i), path(g, e[i]).getPoint(1));
		}
	}
}
