/*
 * doLayout takes the union of the selected nodes' boxes as the area, lets groups split the
 * unselected nodes, and moves them through move, which shifts centres, adds each node's total
 * shift to the moves map and records the group's last direction in the direction map. distance
 * says how far a group must travel in one direction to leave a rectangle; it drives the choice of
 * direction, the GLOBAL pre-pass, the repeated rounds and the pushing of neighbours. reroute runs
 * once at the end and reads the moves map to decide for each edge whether its bends shift or it
 * goes to a router. box measures a node everywhere, so the label setting affects every overlap
 * test.
 */
package app.algorithms.cleararea;

import app.layout.EdgeOptions;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.layout.router.EdgeRouter;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.ElementMapImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.GraphStore;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clears the area of the selected nodes (their bounding box, widened by the spacing): the
 * unselected nodes in it move out, the selected ones stay. The unselected nodes move in groups
 * (the component assignment: each node alone, connected components, clusters of nodes closer
 * than the spacing, or the groups of equal keys under {@link #COMPONENT_KEY}); the
 * strategy says how: LOCAL (0) moves each node that lies in the area the shortest way out,
 * PRESERVE_SHAPES (2) moves each group that reaches into the area as a whole, GLOBAL (4) moves
 * every group on the side it lies towards by the same amount, so the drawing opens up. Groups a
 * moved group runs into are pushed on in the same direction. The orientation fixes the
 * direction (0 down, 1 right, 2 up, 3 left; 5 the one that moves least in all; -1 the shortest
 * for each group); moves are whole multiples of the grid spacing. The edges of a group keep their
 * bends; the other edges at moved nodes are routed again: straight (1), orthogonal (0) or
 * octilinear (4) by the router of {@link EdgeOptions}, organic (3) by the {@link EdgeRouter}, or
 * automatic (2: orthogonal in an orthogonal drawing, else organic), except that with fixed ports
 * the bends next to a marked node (under {@link #FIX_PORTS_NODE_MAP_KEY}) move with
 * it. The work stops after the maximal duration.
 */
public class ClearAreaSettings implements Layouter {

	/** Key of the node map that gives each node its group key (custom component assignment). */
	public static final Object COMPONENT_KEY = "app.algorithms.cleararea.ClearAreaSettings.COMPONENT_KEY";
	/** Key of the node map that marks the nodes whose ports stay fixed. */
	public static final Object FIX_PORTS_NODE_MAP_KEY = "app.algorithms.cleararea.ClearAreaSettings.FIX_PORTS_NODE_MAP";

	/**
	 * Unit steps indexed by direction: 0 is +y (down), 1 is +x (right), 2 is -y (up), 3 is -x
	 * (left); distance and move rely on this order.
	 */
	private static final double[][] DIRECTIONS = { { 0, 1 }, { 1, 0 }, { 0, -1 }, { -1, 0 } };

	/**
	 * These defaults come from the overridable getDefault methods, which run during field
	 * initialisation, before any constructor body.
	 */
	private double spacing = getDefaultSpacing();
	private double gridSpacing = getDefaultGridSpacing();
	private boolean considerNodeLabels = isDefaultConsiderNodeLabels();
	private boolean considerEdgeLabels = isDefaultConsiderEdgeLabels();
	private boolean fixPorts = getDefaultFixPorts();
	/**
	 * Unlimited unless set; doLayout caps it before adding it to the current time.
	 */
	private long maximalDuration = Long.MAX_VALUE;
	/**
	 * -1 lets each group choose its own direction; 0 to 3 fix one; 5 picks one for all in
	 * doLayout.
	 */
	private byte orientation = -1;
	/**
	 * 1 is straight lines, so by default rerouted edges just lose their bends.
	 */
	private byte routingStrategy = 1;
	/**
	 * 0, each node alone, unless set.
	 */
	private byte componentAssignment;
	/**
	 * 0, the local strategy, unless set.
	 */
	private byte strategy;

	public boolean getDefaultFixPorts() {
		return false;
	}

	public double getDefaultSpacing() {
		return 10;
	}

	public double getDefaultGridSpacing() {
		return 0;
	}

	public boolean isDefaultConsiderNodeLabels() {
		return false;
	}

	public boolean isDefaultConsiderEdgeLabels() {
		return false;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	public void setGridSpacing(double gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public void setConsiderEdgeLabels(boolean considerEdgeLabels) {
		this.considerEdgeLabels = considerEdgeLabels;
	}

	public void setFixPorts(boolean fixPorts) {
		this.fixPorts = fixPorts;
	}

	/** In milliseconds. */
	public void setMaximalDuration(long maximalDuration) {
		this.maximalDuration = maximalDuration;
	}

	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}

	/** 0 orthogonal, 1 straight line, 2 automatic, 3 organic, 4 octilinear. */
	public void setRoutingStrategy(byte routingStrategy) {
		this.routingStrategy = routingStrategy;
	}

	/** 0 single, 1 connected components, 2 clustering, 3 custom. */
	public void setComponentAssignment(byte componentAssignment) {
		this.componentAssignment = componentAssignment;
	}

	/** 0 local, 2 preserve shapes, 4 global. */
	public void setStrategy(byte strategy) {
		this.strategy = strategy;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		// Halving Long.MAX_VALUE keeps the sum from overflowing when no maximal duration was set.
		long end = System.currentTimeMillis() + Math.min(maximalDuration, Long.MAX_VALUE / 2);
		Rectangle2D area = null;
		ArrayList free = new ArrayList();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			if (!graph.isSelected(c.next())) {
				free.add(c.next());
			} else if (area == null) {
				area = box(graph, c.next());
			} else {
				area.add(box(graph, c.next()));
			}
		}
		// Without selected nodes there is no area, and without unselected nodes nothing can move,
		// so the graph is left as it is.
		if (area == null || free.isEmpty()) {
			return;
		}
		// The loop runs only when edge labels count; a label of an edge between two selected nodes
		// is estimated as a box 7 per character wide and 14 high around the midpoint of the end
		// centres, e.g. 4 characters give 28 by 14.
		for (EdgeIterator it = graph.getEdges(); considerEdgeLabels && it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			String label = graph.getEdgeLabel(e);
			if (label != null && graph.isSelected(e.source()) && graph.isSelected(e.target())) {
				double x = (graph.getCenterX(e.source()) + graph.getCenterX(e.target())) / 2;
				double y = (graph.getCenterY(e.source()) + graph.getCenterY(e.target())) / 2;
				area.add(new Rectangle2D.Double(x - 3.5 * label.length(), y - 7, 7 * label.length(), 14));
			}
		}
		// The widening comes after the labels so it also surrounds them. Example: a selected box
		// (0, 0, 100, 50) with spacing 10 becomes (-10, -10, 120, 70).
		area.setRect(area.getX() - spacing, area.getY() - spacing, area.getWidth() + 2 * spacing,
				area.getHeight() + 2 * spacing);
		ArrayList groups = groups(graph, free);
		HashMap moves = new HashMap();
		HashMap direction = new HashMap();
		// Any orientation other than 0 to 3 starts as -1, the free choice per group.
		int fixed = orientation >= 0 && orientation < 4 ? orientation : -1;
		// Sums the distance of all groups for each direction and keeps the least; on a tie the
		// lower direction wins because the comparison is strict.
		if (orientation == 5) {
			double least = Double.MAX_VALUE;
			for (int d = 0; d < 4; d++) {
				double sum = 0;
				for (int g = 0; g < groups.size(); g++) {
					sum += distance(graph, (ArrayList) groups.get(g), area, d);
				}
				if (sum < least) {
					least = sum;
					fixed = d;
				}
			}
		}
		// GLOBAL first moves whole sides of the drawing, then the rounds below clear what is still
		// inside.
		if (strategy == 4) {
			// every group moves away from the area's centre as far as the farthest in its direction
			double[] far = new double[4];
			int[] side = new int[groups.size()];
			for (int g = 0; g < groups.size(); g++) {
				Rectangle2D b = bounds(graph, (ArrayList) groups.get(g));
				double dx = b.getCenterX() - area.getCenterX();
				double dy = b.getCenterY() - area.getCenterY();
				// Without a fixed direction the side follows the larger offset of the group's
				// centre from the area's centre: dx 30, dy -50 gives |dy| larger and dy negative,
				// so 2 (up).
				side[g] = fixed >= 0 ? fixed : Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 0 : 2);
				// far holds, per side, the largest move any group on it needs; groups clear of the
				// area add 0.
				far[side[g]] = Math.max(far[side[g]], distance(graph, (ArrayList) groups.get(g), area, side[g]));
			}
			for (int g = 0; g < groups.size(); g++) {
				Rectangle2D b = bounds(graph, (ArrayList) groups.get(g));
				double[] d = DIRECTIONS[side[g]];
				// A group moves only when its side needs a move and it lies at or beyond the
				// area's centre in that direction or overlaps the area, so every group on that
				// side shifts by the same far value and keeps its place relative to the others.
				if (far[side[g]] > 0 && ((b.getCenterX() - area.getCenterX()) * d[0]
						+ (b.getCenterY() - area.getCenterY()) * d[1] >= 0 || b.intersects(area))) {
					move(graph, groups.get(g), side[g], far[side[g]], moves, direction);
				}
			}
		}
		// changed starts at 1 so the first round runs; rounds repeat while some group moved, up to
		// 4 per group plus 4 and until the deadline.
		for (int round = 0, changed = 1; changed > 0 && round < 4 * groups.size() + 4
				&& System.currentTimeMillis() < end; round++) {
			changed = 0;
			for (int g = 0; g < groups.size(); g++) {
				ArrayList group = (ArrayList) groups.get(g);
				// With a fixed direction the search is skipped; otherwise best starts at -1, takes
				// direction 0 and then any direction needing a strictly shorter move.
				int best = fixed;
				for (int d = 0; fixed < 0 && d < 4; d++) {
					if (best < 0 || distance(graph, group, area, d) < distance(graph, group, area, best)) {
						best = d;
					}
				}
				double m = distance(graph, group, area, best);
				// A group already clear of the area needs 0 and is not moved, so it keeps any
				// earlier direction.
				if (m > 0) {
					move(graph, group, best, m, moves, direction);
					changed = 1;
				}
				// push on the groups this one runs into
				Integer d = (Integer) direction.get(group);
				for (int h = 0; d != null && h < groups.size(); h++) {
					ArrayList other = (ArrayList) groups.get(h);
					if (other != group) {
						for (int i = 0; i < group.size(); i++) {
							// Each node box of the moving group, without the spacing, is an
							// obstacle; the other group moves on by its overlap in the same
							// direction, and distance is measured again per node because earlier
							// pushes have already changed the coordinates.
							double push = distance(graph, other, box(graph, (GraphNode) group.get(i)), d.intValue());
							if (push > 0) {
								move(graph, other, d.intValue(), push, moves, direction);
								changed = 1;
							}
						}
					}
				}
			}
		}
		reroute(graph, moves);
	}

	/**
	 * The unselected nodes in groups, as the component assignment says.
	 */
	private ArrayList groups(GraphLayout graph, ArrayList free) {
		// groupOf maps each free node to the list that holds it, so merging can redirect the nodes
		// of the absorbed group.
		HashMap groupOf = new HashMap();
		ArrayList groups = new ArrayList();
		LabelMapType keys = (LabelMapType) graph.getDataProvider(COMPONENT_KEY);
		HashMap byKey = new HashMap();
		for (int i = 0; i < free.size(); i++) {
			GraphNode n = (GraphNode) free.get(i);
			// Group keys are read only for the custom assignment and not under LOCAL; nodes
			// without a key each get a group of their own, and nodes with equal keys share one.
			Object key = componentAssignment == 3 && strategy != 0 && keys != null ? keys.get(n) : null;
			ArrayList group = key == null ? null : (ArrayList) byKey.get(key);
			if (group == null) {
				group = new ArrayList();
				groups.add(group);
				if (key != null) {
					byKey.put(key, group);
				}
			}
			group.add(n);
			groupOf.put(n, group);
		}
		// LOCAL always moves single nodes; the single and custom assignments are already complete
		// here.
		if (strategy == 0 || componentAssignment == 0 || componentAssignment == 3) {
			return groups;
		}
		// join the groups of the nodes that an edge links (components) or that lie close (clusters)
		for (int i = 0; i < free.size(); i++) {
			for (int j = i + 1; j < free.size(); j++) {
				GraphNode a = (GraphNode) free.get(i);
				GraphNode b = (GraphNode) free.get(j);
				boolean join;
				// Only edges between two free nodes join, since selected nodes are never in free;
				// nodes linked only through a selected node stay apart.
				if (componentAssignment == 1) {
					join = false;
					for (EdgeIterator it = a.edges(); it.hasNext(); it.advance()) {
						join |= it.next().opposite(a) == b;
					}
				} else {
					// Clusters join when b's box meets a's box widened by the spacing on every
					// side.
					Rectangle2D r = box(graph, a);
					join = box(graph, b).intersects(r.getX() - spacing, r.getY() - spacing,
							r.getWidth() + 2 * spacing, r.getHeight() + 2 * spacing);
				}
				ArrayList ga = (ArrayList) groupOf.get(a);
				ArrayList gb = (ArrayList) groupOf.get(b);
				// The group of b is emptied into the group of a and dropped from the list.
				if (join && ga != gb) {
					ga.addAll(gb);
					groups.remove(gb);
					for (int k = 0; k < gb.size(); k++) {
						groupOf.put(gb.get(k), ga);
					}
				}
			}
		}
		return groups;
	}

	/**
	 * Only the width grows for a label, to 7 per character: a 6-character label makes the box at
	 * least 42 wide; the box stays centred on the node.
	 */
	private Rectangle2D box(GraphLayout graph, GraphNode n) {
		double w = graph.getWidth(n);
		String label = graph.getNodeLabel(n);
		if (considerNodeLabels && label != null) {
			w = Math.max(w, 7 * label.length());
		}
		return new Rectangle2D.Double(graph.getCenterX(n) - w / 2,
				graph.getCenterY(n) - graph.getHeight(n) / 2, w, graph.getHeight(n));
	}

	/**
	 * The group must not be empty: its first node's box starts the union.
	 */
	private Rectangle2D bounds(GraphLayout graph, ArrayList group) {
		Rectangle2D b = box(graph, (GraphNode) group.get(0));
		for (int i = 1; i < group.size(); i++) {
			b.add(box(graph, (GraphNode) group.get(i)));
		}
		return b;
	}

	/**
	 * How far the group must move in the direction to leave the rectangle: 0 if it is clear.
	 */
	private double distance(GraphLayout graph, ArrayList group, Rectangle2D r, int d) {
		// For each node box that overlaps the rectangle, need holds the travel that would clear it
		// in each direction, and the largest over the nodes wins. Example: rectangle y 0 to 100,
		// node box y 80 to 95, direction 0 needs 100 - 80 = 20; with grid spacing 15 it becomes
		// ceil(20 / 15) * 15 = 30.
		double m = 0;
		for (int i = 0; i < group.size(); i++) {
			Rectangle2D b = box(graph, (GraphNode) group.get(i));
			// Boxes that only touch the rectangle do not intersect it, so they count as clear.
			if (b.intersects(r)) {
				double[] need = { r.getMaxY() - b.getMinY(), r.getMaxX() - b.getMinX(),
						b.getMaxY() - r.getMinY(), b.getMaxX() - r.getMinX() };
				m = Math.max(m, need[d]);
			}
		}
		return m > 0 && gridSpacing > 0 ? Math.ceil(m / gridSpacing) * gridSpacing : m;
	}

	/**
	 * Shifts every node of the group by m in direction d, adds the shift to each node's running
	 * total in moves (a new array each time) and records d as the group's last direction.
	 */
	private void move(GraphLayout graph, Object group, int d, double m, HashMap moves, HashMap direction) {
		ArrayList nodes = (ArrayList) group;
		for (int i = 0; i < nodes.size(); i++) {
			GraphNode n = (GraphNode) nodes.get(i);
			graph.setCenter(n, graph.getCenterX(n) + DIRECTIONS[d][0] * m,
					graph.getCenterY(n) + DIRECTIONS[d][1] * m);
			double[] sum = (double[]) moves.get(n);
			moves.put(n, sum == null ? new double[] { DIRECTIONS[d][0] * m, DIRECTIONS[d][1] * m }
					: new double[] { sum[0] + DIRECTIONS[d][0] * m, sum[1] + DIRECTIONS[d][1] * m });
		}
		direction.put(group, Integer.valueOf(d));
	}

	/**
	 * Edges whose ends moved alike keep their bends, moved along; the others at a moved node are
	 * routed again.
	 */
	private void reroute(GraphLayout graph, HashMap moves) {
		// s and t are each end's total shift, or the shared none array for an end that never
		// moved.
		LabelMapType fixedPorts = (LabelMapType) graph.getDataProvider(FIX_PORTS_NODE_MAP_KEY);
		double[] none = { 0, 0 };
		ElementMap rerouted = new ElementMapImpl();
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			double[] s = moves.containsKey(e.source()) ? (double[]) moves.get(e.source()) : none;
			double[] t = moves.containsKey(e.target()) ? (double[]) moves.get(e.target()) : none;
			PointList bends = graph.getBends(e);
			// Holds when neither end moved, as both are then the same none array; the edge keeps
			// its bends.
			if (s == t) {
				continue;
			}
			// Ends moved by equal totals, such as both ends in one group: every bend shifts by
			// that total, e.g. (0, 20) lowers each bend by 20.
			if (s[0] == t[0] && s[1] == t[1]) {
				shift(bends, 0, bends.size(), s);
			} else if (fixPorts && fixedPorts != null && !bends.isEmpty()) {
				if (fixedPorts.getBool(e.source())) {
					shift(bends, 0, 1, s);
				}
				if (fixedPorts.getBool(e.target())) {
					shift(bends, bends.size() - 1, bends.size(), t);
				}
			} else {
				// The edge loses its bends and is marked for the router; under straight-line
				// routing no router runs, so it stays straight.
				bends.clear();
				rerouted.put(e, Boolean.TRUE);
			}
		}
		// automatic: orthogonal in an orthogonal drawing, else organic
		int style = routingStrategy == 2 ? (orthogonal(graph) ? 0 : 3) : routingStrategy;
		// Only style 3 uses the organic router; styles 0 and 4 get an EdgeOptions router below,
		// and style 1 none.
		Layouter router = style == 3 ? new EdgeRouter() : null;
		Object key = EdgeRouter.ROUTE_EDGES_KEY;
		if (style == 0 || style == 4) {
			EdgeOptions options = new EdgeOptions();
			options.setSelectedEdgesOnly(true);
			// Routing 1 is used for octilinear (4), 0 for orthogonal.
			options.getSegmentStyle().setRouting(style == 4 ? (byte) 1 : (byte) 0);
			options.setConsiderNodeLabels(considerNodeLabels);
			options.setConsiderEdgeLabels(considerEdgeLabels);
			key = options.getSelectedEdgesKey();
			router = options;
		}
		if (router != null) {
			// the router takes the rerouted edges only
			GraphStore store = (GraphStore) graph;
			Object old = store.getDataProvider(key);
			store.addDataProvider(key, rerouted);
			try {
				router.doLayout(graph);
			} finally {
				store.removeDataProvider(key);
				if (old != null) {
					store.addDataProvider(key, old);
				}
			}
		}
	}

	/**
	 * Whether some edge has bends and every segment between two bends is horizontal or vertical.
	 */
	private static boolean orthogonal(GraphLayout graph) {
		// Compares consecutive bends only, not the segments to the nodes; an edge with a single
		// bend never sets bent, so a graph without two-bend edges counts as not orthogonal.
		boolean bent = false;
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			PointList bends = graph.getBends(it.next());
			for (int i = 1; i < bends.size(); i++) {
				bent = true;
				if (bends.getPoint(i).x != bends.getPoint(i - 1).x && bends.getPoint(i).y != bends.getPoint(i - 1).y) {
					return false;
				}
			}
		}
		return bent;
	}

	/**
	 * Replaces the bends from index from up to, but not including, to with copies shifted by the
	 * vector.
	 */
	private static void shift(PointList bends, int from, int to, double[] by) {
		for (int i = from; i < to; i++) {
			app.geom.Point2D p = bends.getPoint(i);
			bends.set(i, new app.geom.Point2D(p.x + by[0], p.y + by[1]));
		}
	}
}
