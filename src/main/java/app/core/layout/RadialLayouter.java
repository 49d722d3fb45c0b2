/*
 * Lays out a graph one connected component at a time: it picks a centre, puts each node on a
 * circle whose radius grows with its layer, at an angle inside its parent's sector, then shifts
 * the component to the right of the one before. Placement fills two maps that live for one
 * doLayout call: a parent map that forms a tree per component, and a polar map of each node's
 * angle, radius and circle centre. Edges are routed only after every component is placed, because
 * routing reads both maps and the final positions.
 */
package app.core.layout;

import app.algo.Trees;
import app.core.EdgeBundleDescriptor;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Places each connected component on concentric circles around a centre node: layer i (the BFS
 * distance from the centre, or with hierarchical layering the longest path to the node in BFS
 * order) on circle i. Each node's children share a sector around it in proportion to their
 * subtrees' leaves, at most the maximal child sector wide; the circles are far enough apart, and
 * wide enough, to keep the minimal layer and node distances. Components lie side by side.
 * Edges are straight (polyline style 1) or arcs around the centre with a bend every
 * <code>edgeSmoothness</code> degrees (style 5); with an active bundle style, edges outside the
 * BFS tree follow the tree path between their ends as strongly as the bundle strength says.
 */
public class RadialLayouter implements Layouter {

	/**
	 * Only 1, 2 and 3 are tested; any other value, including the default 0, picks a node without
	 * incoming edges.
	 */
	private byte centerStrategy;
	/**
	 * Only 1 changes the layering; every other value, including this default, keeps the layers
	 * that Trees.distances returns.
	 */
	private byte layeringStrategy = 4;
	private double minimalLayerDistance = 100;
	private double minimalNodeDistance = 30;
	private double maximalChildSectorSize = 180;
	/**
	 * Only 5 adds arc bends; with any other value, edges that are not bundled stay straight.
	 */
	private byte edgeRoutingStyle = 1;
	private int edgeSmoothness = 5;
	private boolean considerNodeLabels;
	/**
	 * Read at routing time, so changes to its style or strength apply to the next doLayout.
	 */
	private final EdgeBundleDescriptor edgeBundleDescriptor = new EdgeBundleDescriptor();

	/** 0 directed (a node without incoming edges), 1 central, 2 weighted central, 3 selected. */
	public int getCenterStrategy() {
		return centerStrategy;
	}

	public void setCenterStrategy(byte centerStrategy) {
		this.centerStrategy = centerStrategy;
	}

	/** 4 BFS, 1 hierarchical. */
	public int getLayeringStrategy() {
		return layeringStrategy;
	}

	public void setLayeringStrategy(byte layeringStrategy) {
		this.layeringStrategy = layeringStrategy;
	}

	public double getMinimalLayerDistance() {
		return minimalLayerDistance;
	}

	public void setMinimalLayerDistance(double minimalLayerDistance) {
		this.minimalLayerDistance = minimalLayerDistance;
	}

	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double minimalNodeDistance) {
		this.minimalNodeDistance = minimalNodeDistance;
	}

	/** In degrees. */
	public double getMaximalChildSectorSize() {
		return maximalChildSectorSize;
	}

	public void setMaximalChildSectorSize(double maximalChildSectorSize) {
		this.maximalChildSectorSize = maximalChildSectorSize;
	}

	/** 1 polyline (straight), 5 arc. */
	public int getEdgeRoutingStrategy() {
		return edgeRoutingStyle;
	}

	public void setEdgeRoutingStyle(byte edgeRoutingStyle) {
		this.edgeRoutingStyle = edgeRoutingStyle;
	}

	/** The largest angle, in degrees, between two bends of an arc. */
	public int getEdgeSmoothnessValue() {
		return edgeSmoothness;
	}

	public void setEdgeSmoothness(int edgeSmoothness) {
		// The floor of 1 keeps the division by the smoothness in route away from zero and caps an
		// arc at 180 bends, since a turn never exceeds 180 degrees.
		this.edgeSmoothness = Math.max(1, edgeSmoothness);
	}

	public boolean getConsiderNodeLabels() {
		return considerNodeLabels;
	}

	/** Labels are taken as a line of text 7 units per character wide, centred on the node. */
	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public EdgeBundleDescriptor getEdgeBundleDescriptor() {
		return edgeBundleDescriptor;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		// Maps each placed node to its tree parent; place fills it, and route reads it to tell
		// tree edges apart and to find bundling paths.
		HashMap parent = new HashMap();
		// node -> {angle, radius, centre x, centre y}
		HashMap polar = new HashMap();
		// The right edge of the components placed so far; it is NaN until the first one, which
		// keeps its position.
		double right = Double.NaN;
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			// A node already in polar belongs to a component placed earlier, so each component is
			// laid out exactly once, starting from its first node in cursor order.
			if (!polar.containsKey(c.next())) {
				GraphNode centre = chooseCentre(graph, new ArrayList(Trees.distances(c.next(), null, null).keySet()));
				Rectangle2D box = place(graph, centre, parent, polar);
				// Shifts the component so that its box starts minimalNodeDistance right of the
				// last one. With right 200, distance 30 and a box from -50, dx is 280 and the new
				// box starts at 230; y keeps the centre's own position.
				double dx = Double.isNaN(right) ? 0 : right + minimalNodeDistance - box.getMinX();
				// The circle centre stored in polar moves with the nodes, so arc routing later
				// bends around the shifted centre.
				for (Iterator it = Trees.distances(centre, null, null).keySet().iterator(); it.hasNext();) {
					GraphNode n = (GraphNode) it.next();
					graph.setCenter(n, graph.getCenterX(n) + dx, graph.getCenterY(n));
					((double[]) polar.get(n))[2] += dx;
				}
				right = box.getMaxX() + dx;
			}
		}
		// Runs after all components are placed, because each bend is computed from both ends'
		// final positions and polar entries.
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			route(graph, it.next(), parent, polar);
		}
	}

	/**
	 * Strategy 3 takes the first selected node and other values take the first node without
	 * incoming edges, scanning the component list in order. When nothing matches, as with a
	 * directed cycle under 0 or no selection under 3, the first node of the list is used.
	 */
	private GraphNode chooseCentre(GraphLayout graph, ArrayList component) {
		if (centerStrategy == 1 || centerStrategy == 2) {
			// central: smallest eccentricity; weighted central: smallest sum of distances
			return Trees.findCenter(component, centerStrategy == 2, null);
		}
		for (int i = 0; i < component.size(); i++) {
			GraphNode n = (GraphNode) component.get(i);
			if (centerStrategy == 3 ? graph.isSelected(n) : !n.incomingEdges().hasNext()) {
				return n;
			}
		}
		return (GraphNode) component.get(0);
	}

	/** Half the diagonal of the node (with its label, if labels count). */
	private double size(GraphLayout graph, GraphNode n) {
		String label = graph.getNodeLabel(n);
		double w = graph.getWidth(n);
		// A 30 by 20 node whose label has 6 characters counts as 42 wide, giving hypot(42, 20) / 2
		// ≈ 23.3; the label's height is not counted.
		if (considerNodeLabels && label != null) {
			w = Math.max(w, 7 * label.length());
		}
		return Math.hypot(w, graph.getHeight(n)) / 2;
	}

	/**
	 * Places the component of the centre around the centre's position; returns its bounds.
	 */
	private Rectangle2D place(GraphLayout graph, GraphNode centre, HashMap parent, HashMap polar) {
		// Later loops rely on parent holding an entry for every reached node but the centre, and
		// on every parent coming before its children in order.
		LinkedHashMap layers = Trees.distances(centre, parent, null);
		ArrayList order = new ArrayList(layers.keySet());
		if (layeringStrategy == 1) {
			// longest path along the BFS order
			for (int i = 0; i < order.size(); i++) {
				GraphNode n = (GraphNode) order.get(i);
				int next = ((Integer) layers.get(n)).intValue() + 1;
				for (EdgeIterator it = n.edges(); it.hasNext(); it.advance()) {
					GraphNode m = it.next().opposite(n);
					if (order.indexOf(m) > i && ((Integer) layers.get(m)).intValue() < next) {
						layers.put(m, Integer.valueOf(next));
						parent.put(m, n);
					}
				}
			}
		}
		HashMap children = new HashMap();
		HashMap leaves = new HashMap();
		int depth = 0;
		// Walks order backwards so that every child, which comes after its parent, already has its
		// leaf count when the parent sums them; a node without children counts as one leaf.
		for (int i = order.size() - 1; i >= 0; i--) {
			GraphNode n = (GraphNode) order.get(i);
			ArrayList kids = (ArrayList) children.get(n);
			int count = 0;
			for (int k = 0; kids != null && k < kids.size(); k++) {
				count += ((Integer) leaves.get(kids.get(k))).intValue();
			}
			leaves.put(n, Integer.valueOf(Math.max(1, count)));
			if (n != centre) {
				ArrayList siblings = (ArrayList) children.get(parent.get(n));
				if (siblings == null) {
					siblings = new ArrayList();
					children.put(parent.get(n), siblings);
				}
				// Prepending while walking backwards leaves each child list in BFS order, which
				// fixes the order of the sectors around the parent.
				siblings.add(0, n);
			}
			depth = Math.max(depth, ((Integer) layers.get(n)).intValue());
		}
		// angles: each node's children share its sector
		HashMap angle = new HashMap();
		HashMap sector = new HashMap();
		// The centre's children split the full circle starting at angle 0; any other node hands
		// out a sector centred on its own angle, capped at maximalChildSectorSize.
		angle.put(centre, Double.valueOf(0));
		sector.put(centre, Double.valueOf(2 * Math.PI));
		// For each layer, with index 0 for the centre's layer: the largest half diagonal, and the
		// nodes in BFS order.
		double[] largest = new double[depth + 1];
		ArrayList[] byLayer = new ArrayList[depth + 1];
		for (int i = 0; i < order.size(); i++) {
			GraphNode n = (GraphNode) order.get(i);
			int layer = ((Integer) layers.get(n)).intValue();
			largest[layer] = Math.max(largest[layer], size(graph, n));
			if (byLayer[layer] == null) {
				byLayer[layer] = new ArrayList();
			}
			byLayer[layer].add(n);
			ArrayList kids = (ArrayList) children.get(n);
			if (kids != null) {
				double extent = ((Double) sector.get(n)).doubleValue();
				if (n != centre) {
					extent = Math.min(extent, Math.toRadians(maximalChildSectorSize));
				}
				double a = ((Double) angle.get(n)).doubleValue() - (n == centre ? 0 : extent / 2);
				// Example: a centre with 4 leaves and children A (3 leaves) and B (1 leaf) gives
				// share π/2, so A gets 3π/2 centred at 3π/4 and B gets π/2 centred at 7π/4. A's
				// own children then share only π, from π/4 to 5π/4, because of the 180 degree cap.
				double share = extent / (((Integer) leaves.get(n)).intValue());
				for (int k = 0; k < kids.size(); k++) {
					double e = share * ((Integer) leaves.get(kids.get(k))).intValue();
					angle.put(kids.get(k), Double.valueOf(a + e / 2));
					sector.put(kids.get(k), Double.valueOf(e));
					a += e;
				}
			}
		}
		// radii: far enough from the inner circle, and neighbours on a circle far enough apart
		double[] radius = new double[depth + 1];
		for (int layer = 1; layer <= depth; layer++) {
			// The ring gap is at least minimalLayerDistance and keeps the largest nodes of both
			// rings minimalNodeDistance apart; with layer distance 100, half diagonals 20 and 20
			// and node distance 30, it is max(100, 70) = 100.
			double r = radius[layer - 1] + Math.max(minimalLayerDistance,
					largest[layer - 1] + largest[layer] + minimalNodeDistance);
			ArrayList angles = new ArrayList();
			for (int k = 0; k < byLayer[layer].size(); k++) {
				angles.add(angle.get(byLayer[layer].get(k)));
			}
			Collections.sort(angles);
			// Neighbours at angle gap g on radius r are 2r·sin(g/2) apart, and that must reach
			// 2·largest + minimalNodeDistance. With largest 20, distance 30 and g = π/2, r must be
			// at least 70 / (2·0.707) ≈ 49.5. The last pair wraps around by adding 2π, a lone node
			// needs no check, and a zero gap is skipped so there is no division by zero.
			for (int k = 0; angles.size() > 1 && k < angles.size(); k++) {
				double gap = ((Double) angles.get((k + 1) % angles.size())).doubleValue()
						- ((Double) angles.get(k)).doubleValue() + (k + 1 == angles.size() ? 2 * Math.PI : 0);
				if (gap > 0) {
					r = Math.max(r, (2 * largest[layer] + minimalNodeDistance) / (2 * Math.sin(gap / 2)));
				}
			}
			radius[layer] = r;
		}
		// Layer 0 has radius 0, so the centre keeps its position and the component is built around
		// it.
		double cx = graph.getCenterX(centre);
		double cy = graph.getCenterY(centre);
		Rectangle2D box = null;
		for (int i = 0; i < order.size(); i++) {
			GraphNode n = (GraphNode) order.get(i);
			double a = ((Double) angle.get(n)).doubleValue();
			double r = radius[((Integer) layers.get(n)).intValue()];
			graph.setCenter(n, cx + r * Math.cos(a), cy + r * Math.sin(a));
			// Arc routing later reads the angle, radius and circle centre from here.
			polar.put(n, new double[] { a, r, cx, cy });
			// The bounds use node sizes only, without labels.
			Rectangle2D b = new Rectangle2D.Double(graph.getCenterX(n) - graph.getWidth(n) / 2,
					graph.getCenterY(n) - graph.getHeight(n) / 2, graph.getWidth(n), graph.getHeight(n));
			if (box == null) {
				box = b;
			} else {
				box.add(b);
			}
		}
		return box;
	}

	private void route(GraphLayout graph, GraphEdge e, HashMap parent, HashMap polar) {
		PointList bends = graph.getBends(e);
		// Old bends are dropped first, so the edge is straight whenever neither branch below adds
		// any.
		bends.clear();
		GraphNode s = e.source();
		GraphNode t = e.target();
		double sx = graph.getCenterX(s);
		double sy = graph.getCenterY(s);
		double tx = graph.getCenterX(t);
		double ty = graph.getCenterY(t);
		// A tree edge joins a node to its parent in either direction; only other edges are
		// bundled.
		boolean treeEdge = parent.get(t) == s || parent.get(s) == t;
		if (!treeEdge && !e.isLoop() && edgeBundleDescriptor.getStyle().isActive()) {
			// the tree path from s up to the common ancestor and down to t
			ArrayList up = new ArrayList();
			// Collects s and its ancestors up to the node where parent has no entry.
			for (Object n = s; n != null; n = parent.get(n)) {
				up.add(n);
			}
			ArrayList down = new ArrayList();
			HashSet above = new HashSet(up);
			Object n = t;
			// Stops at the first ancestor of t that is also an ancestor of s, their lowest common
			// one; both ends lie in one component, so the two chains meet.
			for (; !above.contains(n); n = parent.get(n)) {
				down.add(0, n);
			}
			// The path runs from s up to that ancestor, then down to t.
			ArrayList path = new ArrayList(up.subList(0, up.indexOf(n) + 1));
			path.addAll(down);
			double beta = edgeBundleDescriptor.getStrength();
			int m = path.size() - 1;
			// Each inner path node k of m gives a bend blended between that node and the point k/m
			// along the straight line from s to t. Strength 1 puts the bends on the tree nodes and
			// 0 spreads them along the straight line. With path s, a, t and strength 0.5, the one
			// bend lies halfway between a and the midpoint of s and t.
			for (int k = 1; k < m; k++) {
				GraphNode p = (GraphNode) path.get(k);
				bends.add(beta * graph.getCenterX(p) + (1 - beta) * (sx + (tx - sx) * k / m),
						beta * graph.getCenterY(p) + (1 - beta) * (sy + (ty - sy) * k / m));
			}
		} else if (edgeRoutingStyle == 5) {
			double[] ps = (double[]) polar.get(s);
			double[] pt = (double[]) polar.get(t);
			// An end at radius 0 is the centre; taking the other end's angle makes an edge from
			// the centre run straight out along that ray.
			double as = ps[1] == 0 ? pt[0] : ps[0];
			double at = pt[1] == 0 ? ps[0] : pt[0];
			// IEEEremainder brings the turn into [-π, π], so the arc goes the short way round.
			double turn = Math.IEEEremainder(at - as, 2 * Math.PI);
			// One step per edgeSmoothness degrees: a 90 degree turn at smoothness 5 gives 18 steps
			// and 17 bends, and a turn under twice the smoothness gives no bends, so the edge is
			// straight.
			int steps = (int) (Math.toDegrees(Math.abs(turn)) / edgeSmoothness);
			for (int k = 1; k < steps; k++) {
				double a = as + turn * k / steps;
				// The radius moves linearly from the source's ring to the target's while the angle
				// turns around the source's circle centre, which both ends share because they are
				// in one component.
				double r = ps[1] + (pt[1] - ps[1]) * k / steps;
				bends.add(ps[2] + r * Math.cos(a), ps[3] + r * Math.sin(a));
			}
		}
	}
}
