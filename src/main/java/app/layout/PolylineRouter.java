/*
 * Routes edges one at a time over a sparse grid built afresh for each edge. buildGrid picks
 * candidate x and y lines from obstacle boxes, ports, intermediate points and other edges'
 * segments, then prices every piece of line; findLeg runs a Dijkstra search over grid point,
 * direction and phase. boxes and boxNodes are parallel lists shared by the whole run, and segments
 * holds every placed path, so later edges pay for crossing or crowding it. route drives the passes
 * and stage hooks, and routeEdge swaps an edge's old segments for its new path. Each findPath call
 * overwrites the grid fields.
 */
package app.layout;

import app.data.DataKeys;
import app.geom.LayoutRectangle;
import app.geom.Point2D;
import app.layout.support.PlacementTracker;
import app.reflect.EdgeIterator;
import app.reflect.ElementMap;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;
import app.util.ElementMaps;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * The edge router that {@link EdgeOptions} configure. Each edge in scope gets the cheapest
 * orthogonal path over the lines that run at the minimal distances around the node boxes (or over
 * the grid lines): its cost is the length plus the bend cost per bend, the crossing cost per
 * crossing and the closeness cost per unit run too close to another edge; a run along an edge of
 * the same bus costs a fifth. The path leaves the source and enters the target straight, at least
 * the minimal first and last segment length away from the node, passes through the edge's
 * intermediate points, bends nowhere nearer than the corner distance to a node corner and crosses
 * no node. Octilinear routing then cuts the corners, curved routing rounds them.
 */
class PolylineRouter {

	/**
	 * Scales bend cost, crossing cost and the cost of a free end's catch-all side into path
	 * length: a bend cost of 2 adds 20 to a path.
	 */
	private static final double UNIT = 10;
	/**
	 * The tolerance used to merge grid values, test whether a value lies on a grid line, shrink
	 * obstacle boxes so that touching their border is allowed, and skip overlaps too small to
	 * count.
	 */
	private static final double EPS = 1e-6;
	/**
	 * A run along a segment of the same bus keeps this share of its length: a shared piece 50 long
	 * costs 10.
	 */
	private static final double BUS_SHARE = 0.2;
	/**
	 * Every label string is measured in this one font to size its obstacle box.
	 */
	private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
	/** Directions east, west, south, north; NONE before the first move. */
	private static final int[] DX = { 1, -1, 0, 0 };
	/**
	 * Indices d and d ^ 1 are opposite directions (east and west, south and north), which the
	 * search uses to forbid turning back.
	 */
	private static final int[] DY = { 0, 0, 1, -1 };
	/**
	 * A fifth direction value, so state indices reserve five directions per grid point.
	 */
	private static final int NONE = 4;
	/** The node side each direction leaves through. */
	private static final int[] SIDES = { 4, 8, 2, 1 };

	private final EdgeOptions options;
	private GraphLayout graph;
	/** Obstacles: node boxes (with their labels) and the labels of fixed edges. */
	private final ArrayList boxes = new ArrayList();
	/**
	 * Parallel to boxes: entry k is the node of box k, or null for the box of an edge label.
	 */
	private final ArrayList boxNodes = new ArrayList();
	/** Segments of the paths placed so far: x1, y1, x2, y2 with their edge and bus. */
	private final ArrayList segments = new ArrayList();

	// the grid of the edge being routed
	private double[] xs;
	private double[] ys;
	/**
	 * gridX[i] tells whether xs[i] lies on a grid line; every entry is true when there is no grid,
	 * so then every bend enters phase 1.
	 */
	private boolean[] gridX;
	private boolean[] gridY;
	/**
	 * hCost[i][j] is the price of the piece from (xs[i], ys[j]) to (xs[i + 1], ys[j]), and
	 * vCost[i][j] the price of the piece from there down to ys[j + 1]; both are infinite on the
	 * last column or row and through nodes.
	 */
	private double[][] hCost;
	private double[][] vCost;
	/**
	 * False at grid points closer than the corner distance to a box corner, where no bend may be
	 * placed.
	 */
	private boolean[][] bendOk;
	/**
	 * The style of the edge being routed; route and trialPath set it before any grid is built.
	 */
	private SegmentStyle style;
	private RouteState state;
	private double nodeDist;
	/**
	 * Made anew in each call to route.
	 */
	private FixedPlacementRule placementRule;

	PolylineRouter(EdgeOptions options) {
		this.options = options;
	}

	/**
	 * One straight run of a placed path; bus is mutable so that tagSegments can retag a fixed
	 * edge's runs.
	 */
	private static class Segment {
		final double x1, y1, x2, y2;
		final GraphEdge edge;
		Object bus;

		Segment(Point2D a, Point2D b, GraphEdge edge, Object bus) {
			x1 = a.x;
			y1 = a.y;
			x2 = b.x;
			y2 = b.y;
			this.edge = edge;
			this.bus = bus;
		}
	}

	/**
	 * Routes the edges in scope. The stage of split edges first splits the edges whose segments
	 * are partly fixed into pieces, of which the router routes the free ones; the stage's hooks run
	 * around each edge, and the stage joins the pieces back at the end. The stage of edge groups
	 * then bundles the edges of a bus that meet at a node: it moves their ends there to a split
	 * node and joins that to the node by a connecting edge, routed first, so that they leave the
	 * node as one trunk; at the end it joins their paths through the split node again.
	 */
	void route(GraphLayout graph) {
		this.graph = graph;
		// The start time bounds the whole run: once getMaximalDuration milliseconds have passed,
		// the edge loop stops before routing its next edge, and the remaining edges keep their old
		// paths.
		long start = System.currentTimeMillis();
		nodeDist = options.getMinimalNodeToEdgeDistance();
		LabelMapType descriptors = (LabelMapType) graph.getDataProvider(EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY);
		LabelMapType buses = (LabelMapType) graph.getDataProvider(EdgeOptions.BUS_DESCRIPTOR_KEY);
		state = new RouteState(graph, buses);
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// Every edge gets a routed flag and a style up front; edges out of scope keep their
			// paths and become obstacles further down.
			state.setRouted(e, inScope(e));
			// An edge's own descriptor takes precedence over the default style from the options.
			state.setStyle(e, descriptors != null && descriptors.get(e) != null
					? (SegmentStyle) descriptors.get(e) : options.getSegmentStyle());
		}
		Object labels = graph.getDataProvider(LayoutOption.LABELS);
		Object previousHooks = graph.getDataProvider(EdgeOptions.ROUTE_MAP);
		ElementMap hooks = ElementMaps.createEdgeLabelMap();
		// The router's own hook map replaces any ROUTE_MAP provider for the run; the finally block
		// puts the old provider back, or removes the key.
		graph.addDataProvider(EdgeOptions.ROUTE_MAP, hooks);
		OrthogonalEdgeRouter stage = new OrthogonalEdgeRouter();
		LayoutSession session = new LayoutSession(graph, state,
				options.getSegmentStyle().getMinimalEdgeToEdgeDistance());
		stage.setContext(session);
		ArrayList routes = OrthogonalEdgeRouter.routeEdges(graph, options, state,
				ElementMaps.createEdgeLabelMap());
		EdgeGroupStage groups = new EdgeGroupStage();
		placementRule = new FixedPlacementRule(this);
		try {
			collectObstacles();
			ArrayList scope = new ArrayList();
			// Connecting edges that are not routed add their current paths as segments here, next
			// to those that collectObstacles added.
			ArrayList nodeEdges = placeGroups();
			for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
				final GraphEdge e = it.next();
				// Connecting edges are skipped here and placed at the front of the scope below, so
				// they are routed before the edges they join.
				if (nodeEdges.contains(e)) {
					continue;
				} else if (state.isRouted(e)) {
					scope.add(e);
				} else if (state.getGroup(e) != e) {
					// a fixed edge of a bus lends its segments to the bus while one of it is routed
					ArrayList list = new ArrayList();
					list.add(new RouteHook() {
						public void collect() {
							tagSegments(e, state.getGroup(e));
						}

						public void restore() {
							tagSegments(e, null);
						}
					});
					hooks.put(e, list);
				}
				if (!state.isRouted(e)) {
					// Edges that are not routed get their port candidates recorded from their
					// current paths, because no later step records them.
					candidates(e, session);
				}
			}
			scope.addAll(0, nodeEdges);
			groups.layoutGraph(session);
			// with rerouting, edges that cross or come close to others are routed again once all
			// are placed; bus edges always are, so that each can run along the others
			passes: for (int pass = 0; pass < (options.isEnableRerouting() || buses != null ? 2 : 1); pass++) {
				// Each pass resets the selection and clears the candidate map before the group
				// stage's hook runs. The second pass routes bus edges again and, with rerouting
				// on, also the edges whose paths still cross or crowd others.
				session.setSelected(scope);
				groups.processLabels(new LayoutContext(null, session));
				for (int i = 0; i < scope.size(); i++) {
					// Checked before each edge, so an edge that has already started routing always
					// finishes.
					if (System.currentTimeMillis() - start > options.getMaximalDuration()) {
						break passes;
					}
					GraphEdge e = (GraphEdge) scope.get(i);
					style = state.styleOf(e);
					// An edge whose group is itself has no bus; otherwise the group object is the
					// bus key its segments are tagged with.
					Object bus = state.getGroup(e) == e ? null : state.getGroup(e);
					// On the second pass an edge without a bus is skipped unless rerouting is on
					// and its current path has a positive penalty.
					if (pass == 1 && bus == null && (!options.isEnableRerouting() || penalty(e) == 0)) {
						continue;
					}
					LayoutContext context = new LayoutContext(e, session);
					stage.collectRoutes(context);
					groups.setCurrentContext(context);
					groups.updateSelection(context);
					// Both ends are offered before routing. ends[k] holds the constraints each end
					// had before, and the finally block puts them back, so offered candidates last
					// only for this edge.
					Collection[] ends = { offer(groups, context, true), offer(groups, context, false) };
					try {
						routeEdge(e, bus);
					} finally {
						stage.restoreRoutes(context);
						state.setSegments(e, ends[0], true);
						state.setSegments(e, ends[1], false);
					}
					// After routing, the new path's ends become this edge's candidates for the
					// hooks of the edges that follow.
					candidates(e, session);
					groups.refreshLabels(context);
				}
			}
		} finally {
			// Runs after a timeout or a failure as well, so groups are joined, routes finalized
			// and both providers put back whatever happened.
			groups.reset();
			joinGroups();
			OrthogonalEdgeRouter.resetEdgeOffsets(state, routes);
			OrthogonalEdgeRouter.finalizeRoutes(graph, state, routes);
			restore(EdgeOptions.ROUTE_MAP, previousHooks);
			restore(LayoutOption.LABELS, labels);
		}
	}

	/**
	 * Finds the groups of edges that share a bus at a node and places a split node for each.
	 * Returns the connecting edges that are to be routed; the others keep the path they were given
	 * and become obstacles.
	 */
	private ArrayList placeGroups() {
		ElementMap labelMap = ElementMaps.createEdgeLabelMap();
		ArrayList found = EdgeGroupStage.findLabelGroups(graph, state, labelMap);
		EdgeGroupStage.assignLabelSlots(graph, options, state, labelMap, EdgeGroupStage.buildLabelMap(graph, state),
				found);
		EdgeGroupStage.placeAll(graph, new PlacementTracker(graph), options, state, labelMap, found);
		ArrayList nodeEdges = new ArrayList();
		for (Iterator i = state.getRoutes().iterator(); i.hasNext();) {
			LabelGroup group = (LabelGroup) i.next();
			GraphEdge e = group.getNodeEdge();
			// Groups that lack a split node or a connecting edge have nothing to route here.
			if (!group.isEligible()) {
				continue;
			}
			nodeEdges.add(e);
			// A direct connecting edge is routed; any other keeps its path and lends it as
			// bus-less segments that later edges avoid or pay for.
			if (state.isDirect(e)) {
				state.setRouted(e, true);
			} else {
				nodeEdges.remove(e);
				addSegments(e, graph.getPointsOf(e), null);
			}
		}
		return nodeEdges;
	}

	/**
	 * Lets the stage of edge groups offer port candidates at the end of the context's edge; if it
	 * does and the end is free, the end may leave (or enter) in the direction of a candidate, or
	 * by any side at the cost of one bend. Returns the constraints the end had before.
	 */
	private Collection offer(LayoutStage groups, LayoutContext context, boolean source) {
		GraphEdge e = context.getEdge();
		Collection before = state.getSegments(e, source);
		context.setEndNode(source ? e.source() : e.target());
		ArrayList offered = new ArrayList();
		groups.collectCandidates(offered);
		// Only a free end is widened, and only when the stage offered something; an end that
		// already has constraints keeps them unchanged.
		if (before == null && !offered.isEmpty()) {
			ArrayList sides = new ArrayList();
			for (int k = 0; k < offered.size(); k++) {
				LabelCandidate c = (LabelCandidate) offered.get(k);
				// a path that enters a node going one way uses the side opposite to the one it
				// would leave by
				int side = c.code();
				// Worked example at the target end: a candidate heading north (code 1) becomes
				// side 2, and one heading east (4) becomes side 8.
				sides.add(LayoutPoint.create(0, 0, source ? side : side < 4 ? 3 - side : 12 - side, 0));
			}
			// The catch-all side 255 costs one bend, bend cost times UNIT, so a path that ignores
			// every candidate pays as if it had bent once.
			sides.add(LayoutPoint.create(255, style(e).getStyleInfo().getBendCost() * UNIT));
			state.setSegments(e, sides, source);
		}
		return before;
	}

	/**
	 * Records the port candidates of the edge's path: where and in which direction it leaves its
	 * source and enters its target.
	 */
	private void candidates(GraphEdge e, LayoutSession session) {
		PointList path = graph.getPointsOf(e);
		ArrayList items = new ArrayList();
		PropertyMap props = new PropertyMap(e.source(), e.target());
		// Needs at least two points: the directions of the first and last segments give the side
		// each end uses, and the graph's port offsets give the positions.
		items.add(new LabelCandidate(direction(path.getPoint(0), path.getPoint(1)), graph.sourcePortOffset(e), e.source(),
				props));
		items.add(new LabelCandidate(direction(path.getPoint(path.size() - 2), path.getPoint(path.size() - 1)),
				graph.targetPortOffset(e), e.target(), props));
		CandidateList list = new CandidateList(items);
		// Stored in both maps: the candidate map is cleared at the next pass, while the layout map
		// keeps the entry for the rest of the run.
		session.getCandidateMap().put(e, list);
		session.getLayoutMap().put(e, new LayoutEntry(list));
	}

	private static PortSide direction(Point2D a, Point2D b) {
		// Equal lengths go horizontal, and a zero-length segment gives EAST: (0,0) to (10,10)
		// gives EAST, and (0,0) to (0,-5) gives NORTH.
		return Math.abs(b.x - a.x) >= Math.abs(b.y - a.y) ? (b.x >= a.x ? PortSide.EAST : PortSide.WEST)
				: (b.y > a.y ? PortSide.SOUTH : PortSide.NORTH);
	}

	/**
	 * Joins the paths of the edges of each group through its split node again, and drops the
	 * points that are then on a straight run.
	 */
	private void joinGroups() {
		ArrayList joined = new ArrayList();
		for (Iterator i = state.getRoutes().iterator(); i.hasNext();) {
			LabelGroup group = (LabelGroup) i.next();
			if (group.isEligible()) {
				for (EdgeIterator it = group.getLabelNode().edges(); it.hasNext(); it.advance()) {
					if (it.next() != group.getNodeEdge()) {
						joined.add(it.next());
					}
				}
			}
		}
		EdgeGroupStage.rerouteGroups(graph, state);
		for (int k = 0; k < joined.size(); k++) {
			GraphEdge e = (GraphEdge) joined.get(k);
			PointList path = graph.getPointsOf(e);
			removeCollinear(path);
			graph.setPoints(e, path);
		}
	}

	GraphLayout getGraph() {
		return graph;
	}

	SegmentStyle styleOf(GraphEdge e) {
		return state == null ? null : state.styleOf(e);
	}

	FixedPlacementRule getPlacementRule() {
		return placementRule;
	}

	/**
	 * Makes the placed node's box an obstacle, with the node's ends in it.
	 */
	void addObstacle(NodePlacement p) {
		boxes.add(box(p.bounds.getX() + p.bounds.getWidth() / 2, p.bounds.getY() + p.bounds.getHeight() / 2,
				p.bounds.getWidth(), p.bounds.getHeight()));
		boxNodes.add(p.node);
	}

	/**
	 * Puts a node the router made (a split node) where it is to stay: its centre on the nearest
	 * grid point, if there is a grid.
	 */
	NodePlacement place(LayoutRectangle box, GraphNode node) {
		GridSettings grid = options.getGridSettings();
		double x = box.getX() + box.getWidth() / 2;
		double y = box.getY() + box.getHeight() / 2;
		if (grid != null) {
			// Math.rint picks the nearest line, with ties going to the even multiple: with origin
			// 5 and spacing 10, x 23 gives 25, x 20 (k 1.5) gives 25, and x 30 (k 2.5) also gives
			// 25.
			x = grid.getOriginX() + grid.getSpacing() * Math.rint((x - grid.getOriginX()) / grid.getSpacing());
			y = grid.getOriginY() + grid.getSpacing() * Math.rint((y - grid.getOriginY()) / grid.getSpacing());
		}
		graph.setCenter(node, x, y);
		// The returned box keeps the given size around the snapped centre, with x and y as its
		// top-left corner.
		return new NodePlacement(node, new LayoutRectangle(x - box.getWidth() / 2, y - box.getHeight() / 2,
				box.getWidth(), box.getHeight()));
	}

	/**
	 * The path the edge would take now, alone; <code>null</code> if it has none.
	 */
	PointList trialPath(GraphEdge e) {
		SegmentStyle before = style;
		// findPath reads the style field, so it is swapped in for this edge and restored in
		// finally; the grid fields are rebuilt and stay as this call leaves them.
		style = style(e);
		try {
			return findPath(e, new ArrayList(), state.getGroup(e) == e ? null : state.getGroup(e));
		} finally {
			style = before;
		}
	}

	private SegmentStyle style(GraphEdge e) {
		// Falls back to the style from the options when the state holds none.
		return state.styleOf(e) != null ? state.styleOf(e) : options.getSegmentStyle();
	}

	private void restore(Object key, Object provider) {
		// A null provider means none existed, so the key is removed rather than set to null.
		if (provider == null) {
			graph.removeDataProvider(key);
		} else {
			graph.addDataProvider(key, provider);
		}
	}

	/**
	 * The node boxes (with their labels if asked) and the labels of the edges that stay; the
	 * segments of the edges that stay.
	 */
	private void collectObstacles() {
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			double w = graph.getWidth(n);
			double h = graph.getHeight(n);
			String label = graph.getNodeLabel(n);
			// A node's box grows to fit its label but stays centred on the node: a 30 by 20 node
			// with a 50 by 15 label gives a 50 by 20 box.
			if (options.isConsiderNodeLabels() && label != null) {
				Rectangle2D b = textBounds(label);
				w = Math.max(w, b.getWidth());
				h = Math.max(h, b.getHeight());
			}
			boxes.add(box(graph.getCenterX(n), graph.getCenterY(n), w, h));
			boxNodes.add(n);
		}
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// Only edges that keep their paths become obstacles here; routed edges add their
			// segments when routeEdge places them.
			if (state.isRouted(e)) {
				continue;
			}
			PointList path = graph.getPointsOf(e);
			addSegments(e, path, null);
			String label = graph.getEdgeLabel(e);
			if (options.isConsiderEdgeLabels() && label != null) {
				Rectangle2D b = textBounds(label);
				Point2D m = midpoint(path);
				// The label box is centred on the half-length point of the path, and a null entry
				// in boxNodes marks it.
				boxes.add(box(m.x, m.y, b.getWidth(), b.getHeight()));
				boxNodes.add(null);
			}
		}
	}

	private void tagSegments(GraphEdge e, Object bus) {
		for (int k = 0; k < segments.size(); k++) {
			Segment s = (Segment) segments.get(k);
			if (s.edge == e) {
				s.bus = bus;
			}
		}
	}

	private boolean inScope(GraphEdge e) {
		// Scope 2 takes the edges the selection provider marks, and scope 4 takes those with a
		// marked end node; without that provider nothing is in scope, and any other scope value
		// takes every edge.
		if (options.getScopeType() == 2) {
			LabelMapType selected = (LabelMapType) graph.getDataProvider(options.getSelectedEdgesKey());
			return selected != null && selected.getBool(e);
		}
		if (options.getScopeType() == 4) {
			LabelMapType selected = (LabelMapType) graph.getDataProvider(DataKeys.NODES_SELECTED);
			return selected != null && (selected.getBool(e.source()) || selected.getBool(e.target()));
		}
		return true;
	}

	private void routeEdge(GraphEdge e, Object bus) {
		PointList current = graph.getPointsOf(e);
		// The edge's old segments are dropped first, so its own path neither blocks nor prices the
		// new one.
		removeSegments(e);
		// With a policy other than 0, a path that passes isValid is kept as it is.
		if (style.getPolicy() != 0 && isValid(e, current)) {
			addSegments(e, current, bus);
			return;
		}
		ArrayList way = new ArrayList();
		// Explicit bends from the style serve as intermediate points; policy 2 instead keeps the
		// current bends that lie outside every node box grown by the node distance.
		if (style.getBends() != null) {
			way.addAll(style.getBends());
		} else if (style.getPolicy() == 2) {
			// only the invalid segments change: the bends clear of every node stay
			for (int i = 1; i < current.size() - 1; i++) {
				if (!insideAny(current.getPoint(i), nodeDist)) {
					way.add(current.getPoint(i));
				}
			}
		}
		PointList path = findPath(e, way, bus);
		// When no path is found the old one stays and is added back as segments, so later edges
		// still account for it.
		if (path == null) {
			addSegments(e, current, bus);
			return;
		}
		removeCollinear(path);
		if (style.getRouting() == 1) {
			path = cutCorners(e, path);
		} else if (style.getRouting() == 2) {
			path = roundCorners(e, path);
		}
		// a bend without room for a cut stays a single point
		removeCollinear(path);
		PointList bends = graph.getBends(e);
		bends.clear();
		// Only interior points become bends; the first and last points are the centres of the end
		// nodes.
		bends.addAll(path.subList(1, path.size() - 1));
		addSegments(e, path, bus);
	}

	/**
	 * Whether the path is orthogonal (if orthogonal routing is asked for) and crosses no node but
	 * its own ends with its first and last segments.
	 */
	private boolean isValid(GraphEdge e, PointList path) {
		for (int i = 0; i + 1 < path.size(); i++) {
			Point2D a = path.getPoint(i);
			Point2D b = path.getPoint(i + 1);
			// Only routing 0 demands axis-parallel segments; octilinear and curved paths may run
			// diagonally.
			if (style.getRouting() == 0 && a.x != b.x && a.y != b.y) {
				return false;
			}
			for (int k = 0; k < boxes.size(); k++) {
				Object n = boxNodes.get(k);
				// The first segment may enter the source's box and the last the target's; every
				// other box, including edge label boxes, must stay clear by the node distance.
				boolean own = (i == 0 && n == e.source()) || (i == path.size() - 2 && n == e.target());
				if (!own && crossesBox(a, b, (double[]) boxes.get(k), nodeDist)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The cheapest path from the source centre through the intermediate points to the target
	 * centre, or <code>null</code> if there is none.
	 */
	private PointList findPath(GraphEdge e, ArrayList way, Object bus) {
		buildGrid(e, way, bus);
		PointList path = new PointList();
		Object from = e.source();
		for (int leg = 0; leg <= way.size(); leg++) {
			// Leg k runs from the previous end to intermediate point k, and the last leg runs to
			// the target; each later leg's first point repeats the previous leg's last point and
			// is dropped.
			Object to = leg < way.size() ? way.get(leg) : (Object) e.target();
			PointList part = findLeg(e, from, to);
			// If one leg has no path, the whole edge fails.
			if (part == null) {
				return null;
			}
			if (!path.isEmpty()) {
				part.remove(0);
			}
			path.addAll(part);
			from = to;
		}
		return path;
	}

	/**
	 * Collects candidate lines into sorted sets, turns them into xs and ys with near-equal values
	 * merged, then prices every piece. Without a grid, lines come from box sides padded by the
	 * node distance and by the corner distance, and from both sides of other edges' axis-parallel
	 * runs at the edge gap. With a grid, every grid line over the area plus a margin is used.
	 * Intermediate points, the end centres and the four ports of each end always add lines.
	 */
	private void buildGrid(GraphEdge e, ArrayList way, Object bus) {
		TreeSet xSet = new TreeSet();
		TreeSet ySet = new TreeSet();
		GridSettings grid = options.getGridSettings();
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		double corner = style.getMinimalNodeCornerDistance();
		for (int k = 0; k < boxes.size(); k++) {
			double[] b = (double[]) boxes.get(k);
			minX = Math.min(minX, b[0]);
			minY = Math.min(minY, b[1]);
			maxX = Math.max(maxX, b[2]);
			maxY = Math.max(maxY, b[3]);
			if (grid == null) {
				// Two offsets per side: the node distance, and the corner distance when it is
				// larger, which gives bend points just outside each corner's forbidden circle.
				double[] pads = { nodeDist, Math.max(nodeDist, corner) };
				for (int p = 0; p < 2; p++) {
					xSet.add(Double.valueOf(b[0] - pads[p]));
					xSet.add(Double.valueOf(b[2] + pads[p]));
					ySet.add(Double.valueOf(b[1] - pads[p]));
					ySet.add(Double.valueOf(b[3] + pads[p]));
				}
			}
		}
		for (int i = 0; i < way.size(); i++) {
			Point2D p = (Point2D) way.get(i);
			xSet.add(Double.valueOf(p.x));
			ySet.add(Double.valueOf(p.y));
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		GraphNode[] ends = { e.source(), e.target() };
		for (int i = 0; i < 2; i++) {
			xSet.add(Double.valueOf(graph.getCenterX(ends[i])));
			ySet.add(Double.valueOf(graph.getCenterY(ends[i])));
			for (int d = 0; d < 4; d++) {
				Point2D p = port(ends[i], d, i == 0);
				xSet.add(Double.valueOf(p.x));
				ySet.add(Double.valueOf(p.y));
			}
		}
		if (grid == null) {
			double gap = style.getMinimalEdgeToEdgeDistance() + style.getSpacing();
			for (int k = 0; k < segments.size(); k++) {
				Segment s = (Segment) segments.get(k);
				// A segment of the same bus adds its own line (offset 0) so the edge can run on
				// top of it; any other segment adds lines one gap away on each side, so the edge
				// can run just clear of it.
				double off = s.bus != null && s.bus == bus ? 0 : gap;
				if (s.x1 == s.x2) {
					xSet.add(Double.valueOf(s.x1 - off));
					xSet.add(Double.valueOf(s.x1 + off));
				} else if (s.y1 == s.y2) {
					ySet.add(Double.valueOf(s.y1 - off));
					ySet.add(Double.valueOf(s.y1 + off));
				}
			}
		} else {
			double sp = grid.getSpacing();
			// Worked example: spacing 10, node distance 5 and first and last lengths of 20 and 15
			// give a margin of 20 + 5 + 20 = 45 beyond the outermost box or point.
			double margin = 2 * sp + nodeDist + Math.max(style.getMinimalFirstSegmentLength(),
					style.getMinimalLastSegmentLength());
			// snap with direction 1 starts at the first grid line at or above the lower bound.
			for (double x = snap(minX - margin, grid.getOriginX(), sp, 1); x <= maxX + margin; x += sp) {
				xSet.add(Double.valueOf(x));
			}
			for (double y = snap(minY - margin, grid.getOriginY(), sp, 1); y <= maxY + margin; y += sp) {
				ySet.add(Double.valueOf(y));
			}
		}
		xs = toArray(xSet);
		ys = toArray(ySet);
		gridX = new boolean[xs.length];
		gridY = new boolean[ys.length];
		for (int i = 0; i < xs.length; i++) {
			// Lines that are not grid lines, such as centres and intermediate points, are kept but
			// marked, and the search lets only first and last runs use them.
			gridX[i] = grid == null || onGrid(xs[i], grid.getOriginX(), grid.getSpacing());
		}
		for (int j = 0; j < ys.length; j++) {
			gridY[j] = grid == null || onGrid(ys[j], grid.getOriginY(), grid.getSpacing());
		}
		// the cost of each piece of grid line, infinite where it runs through a node
		int nx = xs.length, ny = ys.length;
		hCost = new double[nx][ny];
		vCost = new double[nx][ny];
		bendOk = new boolean[nx][ny];
		double[][] hShared = new double[nx][ny];
		double[][] vShared = new double[nx][ny];
		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				bendOk[i][j] = true;
				// The base price is the piece's length; the last column and the last row get
				// infinity because no piece leaves them.
				hCost[i][j] = i + 1 < nx ? xs[i + 1] - xs[i] : Double.POSITIVE_INFINITY;
				vCost[i][j] = j + 1 < ny ? ys[j + 1] - ys[j] : Double.POSITIVE_INFINITY;
			}
		}
		for (int k = 0; k < boxes.size(); k++) {
			double[] b = (double[]) boxes.get(k);
			// Shrinking by EPS keeps a line lying exactly at the node distance usable.
			double x0 = b[0] - nodeDist + EPS, y0 = b[1] - nodeDist + EPS;
			double x1 = b[2] + nodeDist - EPS, y1 = b[3] + nodeDist - EPS;
			for (int j = above(ys, y0); j < ny && ys[j] < y1; j++) {
				// Starting one index before the first column inside the padded box catches the
				// piece that enters it from the left.
				for (int i = Math.max(0, above(xs, x0) - 1); i + 1 < nx && xs[i] < x1; i++) {
					hCost[i][j] = Double.POSITIVE_INFINITY;
				}
			}
			for (int i = above(xs, x0); i < nx && xs[i] < x1; i++) {
				for (int j = Math.max(0, above(ys, y0) - 1); j + 1 < ny && ys[j] < y1; j++) {
					vCost[i][j] = Double.POSITIVE_INFINITY;
				}
			}
			for (int c = 0; c < 4; c++) {
				double cx = b[c < 2 ? 0 : 2], cy = b[c % 2 == 0 ? 1 : 3];
				for (int i = above(xs, cx - corner); i < nx && xs[i] < cx + corner; i++) {
					for (int j = above(ys, cy - corner); j < ny && ys[j] < cy + corner; j++) {
						// Bend points closer than the corner distance to a box corner (measured as
						// a straight-line distance) are forbidden; a point at (cx + corner, cy) is
						// exactly that far and is still allowed.
						bendOk[i][j] &= Math.hypot(xs[i] - cx, ys[j] - cy) >= corner - EPS;
					}
				}
			}
		}
		StyleInfo costs = style.getStyleInfo();
		double gap = style.getMinimalEdgeToEdgeDistance() + style.getSpacing();
		for (int k = 0; k < segments.size(); k++) {
			Segment s = (Segment) segments.get(k);
			boolean sameBus = bus != null && s.bus == bus;
			if (s.edge == e) {
				continue;
			}
			if (s.y1 == s.y2 || s.x1 == s.x2) {
				boolean horizontal = s.y1 == s.y2;
				double[] along = horizontal ? xs : ys, across = horizontal ? ys : xs;
				double line = horizontal ? s.y1 : s.x1;
				double from = Math.min(horizontal ? s.x1 : s.y1, horizontal ? s.x2 : s.y2);
				double to = Math.max(horizontal ? s.x1 : s.y1, horizontal ? s.x2 : s.y2);
				// Same-bus runs count only on the very same line, while other runs count on any
				// parallel line closer than the gap.
				double reach = sameBus ? EPS : gap - EPS;
				// runs beside it
				for (int a = above(across, line - reach); a < across.length && across[a] < line + reach; a++) {
					for (int p = Math.max(0, above(along, from) - 1); p + 1 < along.length && along[p] < to; p++) {
						// Only the part of the piece that overlaps the run is charged: a piece
						// from 0 to 30 beside a run from 20 to 50 pays closeness for 10.
						double overlap = Math.min(to, along[p + 1]) - Math.max(from, along[p]);
						if (overlap <= EPS) {
							continue;
						}
						double[][] cost = horizontal ? hCost : vCost;
						int i = horizontal ? p : a, j = horizontal ? a : p;
						// Shared length is kept as a maximum rather than a sum, so two bus runs on
						// the same piece do not lower its price twice.
						if (sameBus) {
							(horizontal ? hShared : vShared)[i][j] = Math.max(overlap,
									(horizontal ? hShared : vShared)[i][j]);
						} else {
							cost[i][j] += costs.getClosenessCost() * overlap;
						}
					}
				}
				if (sameBus) {
					continue;
				}
				// runs across it
				for (int a = above(along, from + EPS); a < along.length && along[a] < to - EPS; a++) {
					// Only perpendicular pieces that strictly straddle the run's line, at
					// positions strictly within its span, pay a crossing; touching its end or its
					// line is free.
					for (int p = Math.max(0, above(across, line) - 1); p + 1 < across.length && across[p] < line; p++) {
						if (across[p + 1] > line) {
							(horizontal ? vCost : hCost)[horizontal ? a : p][horizontal ? p : a] += costs.getCrossingCost() * UNIT;
						}
					}
				}
			} else if (!sameBus) {
				// A diagonal or curved run is tested against every piece of the grid.
				for (int i = 0; i < nx; i++) {
					for (int j = 0; j < ny; j++) {
						Point2D p = new Point2D(xs[i], ys[j]);
						if (i + 1 < nx && crosses(p, new Point2D(xs[i + 1], ys[j]), s)) {
							hCost[i][j] += costs.getCrossingCost() * UNIT;
						}
						if (j + 1 < ny && crosses(p, new Point2D(xs[i], ys[j + 1]), s)) {
							vCost[i][j] += costs.getCrossingCost() * UNIT;
						}
					}
				}
			}
		}
		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				// Applied last, so the discount comes off the full price: a piece 50 long lying
				// fully along the bus drops by 40, on top of any closeness and crossing costs it
				// took from other edges.
				hCost[i][j] -= (1 - BUS_SHARE) * hShared[i][j];
				vCost[i][j] -= (1 - BUS_SHARE) * vShared[i][j];
			}
		}
	}

	/**
	 * The index of the first value above v.
	 */
	private static int above(double[] values, double v) {
		int i = Arrays.binarySearch(values, v);
		// With values 0, 10, 20: above of 10 is 2, above of 15 is 2, and above of -5 is 0.
		return i >= 0 ? i + 1 : -i - 1;
	}

	/**
	 * What the run from a to b adds to its length for the other edges: the crossing cost per
	 * crossing, the closeness cost per unit closer than the edge distance, less four fifths where it
	 * runs along its bus.
	 */
	private double edgeCost(Point2D a, Point2D b, GraphEdge e, Object bus) {
		// Assumes an axis-parallel run: a horizontal run is matched against the horizontal
		// segments of other edges, while perpendicular and diagonal segments are only tested for
		// crossing.
		boolean horizontal = a.y == b.y;
		StyleInfo costs = style.getStyleInfo();
		double gap = style.getMinimalEdgeToEdgeDistance() + style.getSpacing();
		double cost = 0;
		double shared = 0;
		for (int k = 0; k < segments.size(); k++) {
			Segment s = (Segment) segments.get(k);
			if (s.edge == e) {
				continue;
			}
			boolean sameBus = bus != null && s.bus == bus;
			boolean parallel = horizontal ? s.y1 == s.y2 : s.x1 == s.x2;
			if (parallel) {
				double off = horizontal ? Math.abs(s.y1 - a.y) : Math.abs(s.x1 - a.x);
				double overlap = horizontal
						? overlap(a.x, b.x, s.x1, s.x2) : overlap(a.y, b.y, s.y1, s.y2);
				// An exact same-line overlap with the run's own bus counts as shared; a near
				// overlap with the own bus costs nothing, because closeness is charged only
				// against segments of other buses.
				if (overlap > EPS && sameBus && off < EPS) {
					shared = Math.max(shared, overlap);
				} else if (overlap > EPS && !sameBus && off < gap - EPS) {
					cost += costs.getClosenessCost() * overlap;
				}
			} else if (!sameBus && crosses(a, b, s)) {
				cost += costs.getCrossingCost() * UNIT;
			}
		}
		// Can be negative when the run shares its bus; penalty clips each run at 0.
		return cost - (1 - BUS_SHARE) * shared;
	}

	/**
	 * The point where the path leaves (or enters) the node going in (or coming from) direction d:
	 * the minimal first (or last) segment length (with its extra length) and the node distance away
	 * from the box, on a grid line if there is a grid.
	 */
	private Point2D port(GraphNode n, int d, boolean source) {
		// The node must have a box; indexOf finds the node's first one.
		double[] b = (double[]) boxes.get(boxNodes.indexOf(n));
		double pad = Math.max(nodeDist, source
				? Math.max(style.getMinimalFirstSegmentLength(), style.getStyleInfo().getMinFirstSegmentLength())
				: Math.max(style.getMinimalLastSegmentLength(), style.getStyleInfo().getMinLastSegmentLength()))
				+ (source ? style.getOffset() : style.getHeight());
		double cx = graph.getCenterX(n);
		double cy = graph.getCenterY(n);
		// Directions 0 to 3 put the port right of, left of, below or above the box on the centre
		// line: with a right side at 100 and a pad of 15, an east port lies at x 115.
		double x = d == 0 ? b[2] + pad : d == 1 ? b[0] - pad : cx;
		double y = d == 2 ? b[3] + pad : d == 3 ? b[1] - pad : cy;
		GridSettings grid = options.getGridSettings();
		// Snaps outward, away from the box: east and south round up, west and north round down, so
		// on a grid of spacing 10 from 0, an east port at x 115 moves to 120.
		if (grid != null && d < 2) {
			x = snap(x, grid.getOriginX(), grid.getSpacing(), DX[d]);
		} else if (grid != null) {
			y = snap(y, grid.getOriginY(), grid.getSpacing(), DY[d]);
		}
		return new Point2D(x, y);
	}

	/**
	 * The cheapest leg between two ends, each a node or an intermediate point, over the grid.
	 * Searched states are grid point, direction and phase (0 first run, 1 on grid lines, 2 last
	 * run); off the grid lines a path runs only on its first and last run.
	 */
	private PointList findLeg(GraphEdge e, Object from, Object to) {
		int ny = ys.length;
		// Fifteen states per grid point: five directions times three phases.
		int size = xs.length * ny * 15;
		double[] dist = new double[size];
		int[] prev = new int[size];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		// Queue entries are {cost, state} pairs; stale entries stay in the queue and are skipped
		// when polled.
		PriorityQueue queue = new PriorityQueue(11, (a, b) -> Double.compare(((double[]) a)[0],
				((double[]) b)[0]));
		Point2D fromPoint = centre(from);
		Point2D toPoint = centre(to);
		// The monotonic mask also limits which ports a node start may use and which sides a node
		// end may be entered through.
		boolean[] allowed = monotonic(fromPoint, toPoint);
		for (int d = 0; d < 4; d++) {
			// A node start tries each allowed port, while a point start has a single state with no
			// direction.
			if (from instanceof GraphNode ? !allowed[d] : d > 0) {
				continue;
			}
			Point2D p = from instanceof GraphNode ? port((GraphNode) from, d, true) : fromPoint;
			// A port whose straight run from the centre crosses another node is not used.
			if (from instanceof GraphNode && blocked(fromPoint, p, from)) {
				continue;
			}
			// Side constraints apply only at the edge's own source, not at intermediate points.
			double side = from == e.source() ? sideCost(state.getSegments(e, true), SIDES[d]) : 0;
			if (side == Double.POSITIVE_INFINITY) {
				continue;
			}
			int s = state(index(xs, p.x), index(ys, p.y), from instanceof GraphNode ? d : NONE, 0);
			// The start cost is the run from the centre out to the port plus the cost of that
			// side.
			dist[s] = length(fromPoint, p) + side;
			prev[s] = -1;
			queue.add(new double[] { dist[s], s });
		}
		double bendCost = style.getStyleInfo().getBendCost() * UNIT;
		double best = Double.POSITIVE_INFINITY;
		int bestState = -1;
		int[] entryX = new int[4];
		int[] entryY = new int[4];
		for (int d = 0; d < 4; d++) {
			// Arriving while moving in direction d means entering through the opposite port, d ^
			// 1: moving east reaches the target's west port.
			Point2D q = to instanceof GraphNode ? port((GraphNode) to, d ^ 1, false) : toPoint;
			entryX[d] = index(xs, q.x);
			entryY[d] = index(ys, q.y);
		}
		int ex = index(xs, toPoint.x);
		int ey = index(ys, toPoint.y);
		while (!queue.isEmpty()) {
			double[] top = (double[]) queue.poll();
			int s = (int) top[1];
			// Stale entries are skipped, and once the cheapest entry costs at least as much as the
			// best end found, the search stops.
			if (top[0] > dist[s] || top[0] >= best) {
				if (top[0] >= best) {
					break;
				}
				continue;
			}
			// Inverts state(), taking phase, direction, row and column off in that order.
			int ph = s % 3;
			int d = s / 3 % 5;
			int j = s / 15 % ny;
			int i = s / 15 / ny;
			// the end: a point is reached in any direction, a node through an entry towards it
			for (int m = 0; m < 4; m++) {
				if (i != entryX[m] || j != entryY[m] || (to instanceof GraphNode && !allowed[m])) {
					continue;
				}
				double cost = dist[s];
				if (to == e.target()) {
					// The target is entered through the side opposite the move: moving east uses
					// side 8, the left side.
					cost += sideCost(state.getSegments(e, false), SIDES[m ^ 1]);
				}
				if (to instanceof GraphNode) {
					Point2D q = new Point2D(xs[i], ys[j]);
					if (blocked(q, toPoint, to)) {
						continue;
					}
					// Arriving in a direction other than the entry's needs one more bend at this
					// point; that bend may not reverse, may not come from the last run, and needs
					// a point clear of corners.
					if (d != m && d != NONE) {
						if (d == (m ^ 1) || ph == 2 || !bendOk[i][j]) {
							continue;
						}
						cost += bendCost;
					}
					cost += length(q, toPoint);
				}
				if (cost < best) {
					best = cost;
					bestState = s;
				}
			}
			for (int nd = 0; nd < 4; nd++) {
				int ni = i + DX[nd];
				int nj = j + DY[nd];
				// Forbids turning back, moves the monotonic mask rules out, and steps off the
				// grid.
				if (!allowed[nd] || (d != NONE && nd == (d ^ 1)) || ni < 0 || nj < 0
						|| ni >= xs.length || nj >= ny) {
					continue;
				}
				// Pieces are stored at their lower-index end, so moving west or north reads the
				// neighbour's piece.
				double piece = nd == 0 ? hCost[i][j] : nd == 1 ? hCost[ni][j] : nd == 2 ? vCost[i][j]
						: vCost[i][nj];
				if (piece == Double.POSITIVE_INFINITY) {
					continue;
				}
				boolean onGrid = nd < 2 ? gridY[j] : gridX[i];
				boolean throughEnd = nd < 2 ? j == ey : i == ex;
				int nph = ph;
				double cost = dist[s] + piece;
				if (d != NONE && nd != d) {
					if (ph == 2 || !bendOk[i][j]) {
						continue;
					}
					// A bend onto a grid line starts phase 1; off the grid lines, only a run along
					// the end's own row or column may start, as phase 2, the last run; any other
					// bend is pruned.
					nph = onGrid ? 1 : throughEnd ? 2 : -1;
					cost += bendCost;
				} else if (!onGrid && ph == 1) {
					// A run in phase 1 may not continue along a line that is not a grid line.
					nph = -1;
				}
				if (nph < 0) {
					continue;
				}
				int ns = state(ni, nj, nd, nph);
				if (cost < dist[ns]) {
					dist[ns] = cost;
					prev[ns] = s;
					queue.add(new double[] { cost, ns });
				}
			}
		}
		if (bestState < 0) {
			return null;
		}
		PointList leg = new PointList();
		// Walks back along prev from the best state to the start, whose prev is -1, prepending
		// each grid point.
		for (int s = bestState; s >= 0; s = prev[s]) {
			leg.add(0, new Point2D(xs[s / 15 / ny], ys[s / 15 % ny]));
		}
		if (from instanceof GraphNode) {
			// Legs at nodes start and end at the node centres, while legs at points start and end
			// on the grid points nearest to them.
			leg.add(0, fromPoint);
		}
		if (to instanceof GraphNode) {
			leg.add(toPoint);
		}
		return leg;
	}

	/**
	 * The cost of using the node side (1 top, 2 bottom, 4 right, 8 left) at an end with the given
	 * constraints: infinite if they do not allow it.
	 */
	private static double sideCost(Collection sides, int side) {
		// No constraints means every side is free; otherwise the cheapest matching entry wins:
		// entries (side 4, cost 0) and (255, 20) give 0 for side 4 and 20 for side 1.
		if (sides == null) {
			return 0;
		}
		double cost = Double.POSITIVE_INFINITY;
		for (Iterator i = sides.iterator(); i.hasNext();) {
			LayoutPoint p = (LayoutPoint) i.next();
			if (p.side() == side || p.side() == 255) {
				cost = Math.min(cost, p.cost());
			}
		}
		return cost;
	}

	private int state(int i, int j, int d, int ph) {
		// Worked example with ny 4: i 2, j 1, d 0, ph 1 gives ((2·4 + 1)·5 + 0)·3 + 1 = 136.
		return ((i * ys.length + j) * 5 + d) * 3 + ph;
	}

	/**
	 * The directions a leg may move in: with the monotonic restriction (1 vertical, 2 horizontal,
	 * 3 both) only towards its end along the restricted axis.
	 */
	private boolean[] monotonic(Point2D from, Point2D to) {
		boolean[] allowed = { true, true, true, true };
		int m = style.getMonotonic();
		if ((m & 2) != 0) {
			// Equal coordinates forbid both directions on that axis; from (0,0) to (100,50) with m
			// 3, only east and south remain.
			allowed[0] = to.x > from.x;
			allowed[1] = to.x < from.x;
		}
		if ((m & 1) != 0) {
			allowed[2] = to.y > from.y;
			allowed[3] = to.y < from.y;
		}
		return allowed;
	}

	/**
	 * Whether the straight run crosses any node other than the given one.
	 */
	private boolean blocked(Point2D a, Point2D b, Object own) {
		for (int k = 0; k < boxes.size(); k++) {
			// Boxes of edge labels have a null node, so they always count.
			if (boxNodes.get(k) != own && crossesBox(a, b, (double[]) boxes.get(k), nodeDist)) {
				return true;
			}
		}
		return false;
	}

	private boolean insideAny(Point2D p, double pad) {
		for (int k = 0; k < boxes.size(); k++) {
			double[] b = (double[]) boxes.get(k);
			// The comparisons are strict, so a point on the padded border counts as outside.
			if (p.x > b[0] - pad && p.x < b[2] + pad && p.y > b[1] - pad && p.y < b[3] + pad) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Octilinear routing: each bend is cut by a diagonal of the preferred segment length, shorter
	 * where the segments beside it are short.
	 */
	private PointList cutCorners(GraphEdge e, PointList path) {
		PointList out = new PointList();
		out.add(path.get(0));
		for (int k = 1; k < path.size() - 1; k++) {
			Point2D a = path.getPoint(k - 1);
			Point2D b = path.getPoint(k);
			Point2D c = path.getPoint(k + 1);
			// Dividing the preferred length by √2 makes the diagonal of a right-angle cut exactly
			// that long: a preferred length of 20 gives a cut of 14.14. Free lengths of 10 and 40
			// cap the cut at 5, half of the shorter, so neighbouring cuts never meet.
			double cut = Math.min(style.getPreferredSegmentLength() / Math.sqrt(2),
					Math.min(free(e, path, k, k - 1), free(e, path, k, k + 1)) / 2);
			// Each bend becomes two points, one cut back along each of its neighbouring segments.
			out.add(towards(b, a, cut));
			out.add(towards(b, c, cut));
		}
		out.add(path.get(path.size() - 1));
		return out;
	}

	/**
	 * Curved routing: each bend becomes a quadratic curve between points cut back from it, a
	 * quarter of the shorter segment beside it (half with the organic connection style). The two
	 * bends of a U-turn get cuts made alike by the U-turn symmetry.
	 */
	private PointList roundCorners(GraphEdge e, PointList path) {
		int n = path.size();
		double[] cut = new double[n];
		for (int k = 1; k < n - 1; k++) {
			// Curve style 1 takes half of the shorter free length, and any other style takes a
			// quarter.
			cut[k] = Math.min(free(e, path, k, k - 1), free(e, path, k, k + 1)) / (style.getCurveStyle() == 1 ? 2 : 4);
		}
		for (int k = 1; k + 2 < n; k++) {
			Point2D a = path.getPoint(k - 1), b = path.getPoint(k);
			Point2D c = path.getPoint(k + 1), d = path.getPoint(k + 2);
			// A negative dot product of the segments before and after two bends marks a U-turn:
			// cuts of 4 and 10 with symmetry 0.5 move to 5.5 and 8.5, around their mean of 7.
			if ((b.x - a.x) * (d.x - c.x) + (b.y - a.y) * (d.y - c.y) < 0) {
				double mean = (cut[k] + cut[k + 1]) / 2;
				cut[k] += style.getUTurnSymmetry() * (mean - cut[k]);
				cut[k + 1] += style.getUTurnSymmetry() * (mean - cut[k + 1]);
			}
		}
		// the symmetry does not take a curve into the end segments' minimal lengths
		cut[1] = Math.min(cut[1], free(e, path, 1, 0));
		cut[n - 2] = Math.min(cut[n - 2], free(e, path, n - 2, n - 1));
		PointList out = new PointList();
		out.add(path.get(0));
		for (int k = 1; k < n - 1; k++) {
			Point2D b = path.getPoint(k);
			Point2D p0 = towards(b, path.getPoint(k - 1), cut[k]);
			Point2D p2 = towards(b, path.getPoint(k + 1), cut[k]);
			// Takes five samples, at u = 0, 0.25, 0.5, 0.75 and 1, of the quadratic curve from p0
			// through control point b to p2; the first and last samples are p0 and p2.
			for (int t = 0; t <= 4; t++) {
				double u = t / 4.0;
				out.add(new Point2D((1 - u) * (1 - u) * p0.x + 2 * u * (1 - u) * b.x + u * u * p2.x,
						(1 - u) * (1 - u) * p0.y + 2 * u * (1 - u) * b.y + u * u * p2.y));
			}
		}
		out.add(path.get(n - 1));
		return out;
	}

	/**
	 * The length of the segment from bend k to its neighbour j that a cut at k may take: all of
	 * it between two bends; at an end node only the part outside the node's box beyond the minimal
	 * first (last) segment length, so that the path leaves (enters) the node straight for that
	 * length.
	 */
	private double free(GraphEdge e, PointList path, int k, int j) {
		Point2D a = path.getPoint(j), b = path.getPoint(k);
		double len = length(a, b);
		// Between two bends, the whole segment may be cut.
		if (j > 0 && j < path.size() - 1) {
			return len;
		}
		GraphNode n = j == 0 ? e.source() : e.target();
		double ux = Math.abs(b.x - a.x) / len, uy = Math.abs(b.y - a.y) / len;
		// The part inside the box runs from the centre to the box edge: a vertical segment of 60
		// from a node of height 40, with a minimal first length of 10, leaves 60 − 20 − 10 = 30.
		double inside = Math.min(ux > 0 ? graph.getWidth(n) / 2 / ux : len, uy > 0 ? graph.getHeight(n) / 2 / uy : len);
		return Math.max(0, len - inside - (j == 0 ? style.getMinimalFirstSegmentLength()
				: style.getMinimalLastSegmentLength()));
	}

	/**
	 * Drops repeated points and points on a straight run.
	 */
	static void removeCollinear(PointList path) {
		// Walks backwards, so a removal shifts only points already checked; only axis-parallel
		// runs are merged, so collinear points on a diagonal stay. Example:
		// (0,0),(10,0),(20,0),(20,10) loses (10,0).
		for (int k = path.size() - 2; k > 0; k--) {
			Point2D a = path.getPoint(k - 1), b = path.getPoint(k), c = path.getPoint(k + 1);
			if (b.equals(c) || (a.x == b.x && b.x == c.x) || (a.y == b.y && b.y == c.y)) {
				path.remove(k);
			}
		}
	}

	/**
	 * The sum of the crossing and closeness costs of the edge's path.
	 */
	private double penalty(GraphEdge e) {
		double sum = 0;
		for (int k = 0; k < segments.size(); k++) {
			Segment s = (Segment) segments.get(k);
			// Only axis-parallel runs are priced, and each is clipped at 0 so that bus sharing
			// cannot offset crossings elsewhere.
			if (s.edge == e && (s.x1 == s.x2 || s.y1 == s.y2)) {
				sum += Math.max(0, edgeCost(new Point2D(s.x1, s.y1), new Point2D(s.x2, s.y2), e, s.bus));
			}
		}
		return sum;
	}

	private Point2D centre(Object end) {
		if (end instanceof GraphNode) {
			GraphNode n = (GraphNode) end;
			return new Point2D(graph.getCenterX(n), graph.getCenterY(n));
		}
		// An intermediate point is its own centre.
		return (Point2D) end;
	}

	private void addSegments(GraphEdge e, PointList path, Object bus) {
		for (int i = 0; i + 1 < path.size(); i++) {
			segments.add(new Segment(path.getPoint(i), path.getPoint(i + 1), e, bus));
		}
	}

	private void removeSegments(GraphEdge e) {
		for (int k = segments.size() - 1; k >= 0; k--) {
			if (((Segment) segments.get(k)).edge == e) {
				segments.remove(k);
			}
		}
	}

	private static double[] box(double cx, double cy, double w, double h) {
		// Boxes are stored as {left, top, right, bottom}.
		return new double[] { cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2 };
	}

	private static Rectangle2D textBounds(String text) {
		// Measured with the identity transform, antialiasing and fractional metrics.
		return LABEL_FONT.getStringBounds(text, new FontRenderContext(null, true, true));
	}

	private static Point2D midpoint(PointList path) {
		double rest = 0;
		for (int i = 0; i + 1 < path.size(); i++) {
			// Summing halves gives half the total length: for (0,0),(0,10),(30,10) the total is 40
			// and half is 20, the first segment uses up 10, and the point lands at (10,10). A
			// single-point path returns that point.
			rest += length(path.getPoint(i), path.getPoint(i + 1)) / 2;
		}
		for (int i = 0; i + 1 < path.size(); i++) {
			double l = length(path.getPoint(i), path.getPoint(i + 1));
			if (l >= rest) {
				return towards(path.getPoint(i), path.getPoint(i + 1), rest);
			}
			rest -= l;
		}
		return path.getPoint(0);
	}

	/**
	 * Whether the segment runs through the inside of the box grown by the padding.
	 */
	static boolean crossesBox(Point2D a, Point2D b, double[] box, double pad) {
		// The box is grown by pad and then shrunk by EPS, so a segment running exactly on the
		// padded border does not count as crossing.
		double x0 = box[0] - pad + EPS, y0 = box[1] - pad + EPS;
		double x1 = box[2] + pad - EPS, y1 = box[3] + pad - EPS;
		// clip the segment against the box (Liang-Barsky)
		double t0 = 0, t1 = 1;
		double dx = b.x - a.x, dy = b.y - a.y;
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { a.x - x0, x1 - a.x, a.y - y0, y1 - a.y };
		for (int i = 0; i < 4; i++) {
			// Parallel to this side and outside it or on it: there is no intersection.
			if (p[i] == 0) {
				if (q[i] <= 0) {
					return false;
				}
			} else {
				double r = q[i] / p[i];
				if (p[i] < 0) {
					t0 = Math.max(t0, r);
				} else {
					t1 = Math.min(t1, r);
				}
			}
		}
		// A non-empty parameter interval inside the box means part of the segment lies inside; a
		// zero-length segment counts when its point is strictly inside.
		return t0 < t1;
	}

	private static boolean crosses(Point2D a, Point2D b, Segment s) {
		double d1 = side(s.x1, s.y1, s.x2, s.y2, a.x, a.y);
		double d2 = side(s.x1, s.y1, s.x2, s.y2, b.x, b.y);
		double d3 = side(a.x, a.y, b.x, b.y, s.x1, s.y1);
		double d4 = side(a.x, a.y, b.x, b.y, s.x2, s.y2);
		// Strict signs: touching at an end point or running collinear does not count as a
		// crossing.
		return d1 * d2 < 0 && d3 * d4 < 0;
	}

	private static double side(double ax, double ay, double bx, double by, double px, double py) {
		// The sign of a cross product: positive on one side of the line from a to b, negative on
		// the other, and zero on the line.
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	private static double overlap(double a1, double a2, double b1, double b2) {
		// Negative when the intervals are apart: 0–30 against 40–50 gives −10, and callers require
		// a value above EPS.
		return Math.min(Math.max(a1, a2), Math.max(b1, b2)) - Math.max(Math.min(a1, a2), Math.min(b1, b2));
	}

	static double length(Point2D a, Point2D b) {
		return Math.hypot(b.x - a.x, b.y - a.y);
	}

	private static Point2D towards(Point2D from, Point2D to, double distance) {
		double l = length(from, to);
		// A zero-length direction returns the start point.
		return l == 0 ? from : new Point2D(from.x + (to.x - from.x) * distance / l,
				from.y + (to.y - from.y) * distance / l);
	}

	private static double snap(double v, double origin, double spacing, int direction) {
		double k = (v - origin) / spacing;
		// EPS keeps values already on a line from moving: with origin 0 and spacing 10, 20.0000001
		// stays at 20 when snapping upward, while 23 goes to 30 upward and to 20 downward.
		return origin + spacing * (direction > 0 ? Math.ceil(k - EPS) : Math.floor(k + EPS));
	}

	private static boolean onGrid(double v, double origin, double spacing) {
		double k = (v - origin) / spacing;
		// The tolerance is measured in units of spacing.
		return Math.abs(k - Math.rint(k)) < EPS;
	}

	private static int index(double[] values, double v) {
		int i = Arrays.binarySearch(values, v);
		if (i >= 0) {
			return i;
		}
		int at = -i - 1;
		// Returns the index of the nearest value, with ties going to the higher one: with 0, 10,
		// 20, the value 4 gives 0, 15 gives 2 and 25 gives 2.
		return at > 0 && (at == values.length || v - values[at - 1] < values[at] - v) ? at - 1 : at;
	}

	private static double[] toArray(TreeSet set) {
		double[] all = new double[set.size()];
		int n = 0;
		for (Object o : set) {
			double v = ((Double) o).doubleValue();
			// Values within EPS of the last kept one are dropped, so lines that differ only by
			// rounding collapse into the lower one.
			if (n == 0 || v - all[n - 1] > EPS) {
				all[n++] = v;
			}
		}
		return Arrays.copyOf(all, n);
	}
}
