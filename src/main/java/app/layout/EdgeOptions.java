/*
 * Holds the edge router's settings, and while doLayout runs it also holds two pieces of per-run
 * state: the port-info map read from the graph and a fresh PolylineRouter built on these options.
 * The router calls back into the package-level accessors to find ports, styles, the placement rule
 * and itself as placer. Outside a run those accessors report no ports, no rule and the default
 * style. Settings are plain fields set before a run, and nothing here checks their ranges.
 */
package app.layout;

import app.data.DataKeys;
import app.geom.PolylineSegment;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;

/**
 * The settings of the edge router, which runs as a layouter on them: the edges it routes (scope 0
 * all edges, 2 the edges marked under {@link app.data.DataKeys#EDGES_SELECTED}, 4 the edges at
 * the nodes marked under {@link app.data.DataKeys#NODES_SELECTED}), the default style of an edge,
 * the grid, the distance to nodes, what it takes into account and how long it may take.
 * Per-edge styles are read from a map of {@link SegmentStyle}s under
 * {@link #EDGE_LAYOUT_DESCRIPTOR_KEY}, buses from a map of {@link EdgeGroup}s under
 * {@link #BUS_DESCRIPTOR_KEY}.
 */
public class EdgeOptions implements Layouter {

	/**
	 * The map under this key is looked up by name in the graph's providers, so the string value is
	 * the contract with whoever registers it.
	 */
	public static final Object BUS_DESCRIPTOR_KEY = "EdgeOptions.BUS_DESCRIPTOR_KEY";

	public static final Object EDGE_LAYOUT_DESCRIPTOR_KEY = "EdgeOptions.EDGE_LAYOUT_DESCRIPTOR_KEY";

	/** Key of the {@link PortInfo} of each edge whose segments are partly fixed. */
	public static final Object PORT_INFO_KEY = "EdgeOptions.PORT_INFO_KEY";

	/** Key of the {@link RouteHook}s of the fixed edges of buses, while the router runs. */
	static final Object ROUTE_MAP = "EdgeOptions.ROUTE_MAP";

	/** Whether the labels of split edges go with their pieces through {@link LayoutOption#LABELS}. */
	boolean labelled;

	/**
	 * Holds one of the scope codes listed for the class; it is stored unchecked, so any other byte
	 * passes through to the router as is.
	 */
	private byte scopeType;
	private SegmentStyle segmentStyle = new SegmentStyle();
	private GridSettings gridSettings;
	/**
	 * Default gap of 10 layout units kept between a route and any node.
	 */
	private double minimalNodeToEdgeDistance = 10;
	private boolean considerNodeLabels;
	private boolean considerEdgeLabels;
	private boolean enableRerouting;
	/**
	 * Long.MAX_VALUE stands for no time limit in practice.
	 */
	private long maximalDuration = Long.MAX_VALUE;
	private LabelMapType portInfos;
	private PolylineRouter router;

	/**
	 * Accepts every graph; problems with a particular graph can only surface inside route.
	 */
	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	/**
	 * Routes the edges in scope.
	 */
	public void doLayout(GraphLayout graph) {
		// Read once per run: a missing provider leaves portInfos null, which turns isPortStyled
		// off and makes getPortInfo return null for every edge.
		portInfos = (LabelMapType) graph.getDataProvider(PORT_INFO_KEY);
		router = new PolylineRouter(this);
		// The finally block clears the per-run fields even if routing throws, so a later run, or a
		// call made between runs, never sees a stale router or map.
		try {
			router.route(graph);
		} finally {
			portInfos = null;
			router = null;
		}
	}

	/**
	 * The ports of the edge, from the provider under {@link #PORT_INFO_KEY}; <code>null</code> if
	 * it has none.
	 */
	PortInfo getPortInfo(GraphEdge e) {
		// The cast assumes every value under PORT_INFO_KEY is a PortInfo; edges with no entry
		// yield whatever the map returns for them.
		return portInfos == null ? null : (PortInfo) portInfos.get(e);
	}

	/**
	 * Whether the edges have ports, so that the labels of split edges follow their segments.
	 */
	boolean isPortStyled() {
		return portInfos != null;
	}

	/**
	 * Whether edge labels are placed along with the routes.
	 */
	boolean isLabelPlaced() {
		return considerEdgeLabels;
	}

	/**
	 * The router of the current run, which places the split nodes of edge groups.
	 */
	PolylineRouter getPlacer() {
		return router;
	}

	/**
	 * Trial routing on the graph of the current run.
	 */
	RouteEngine newRouteEngine() {
		// Built on the router field, which is non-null only while doLayout runs.
		return new RouteEngine(router);
	}

	/**
	 * The rule for the split nodes the router places in the current run.
	 */
	PlacementRuleBase getPlacementRule() {
		// Null outside a run, because the rule belongs to the router of that run.
		return router == null ? null : router.getPlacementRule();
	}

	/**
	 * The style of the edge in the current run, the default style outside a run.
	 */
	SegmentStyle getStyle(GraphEdge e) {
		// A run can leave some edges without their own style; for those, as outside a run, the
		// shared default style is returned.
		SegmentStyle style = router == null ? null : router.styleOf(e);
		return style != null ? style : segmentStyle;
	}

	/**
	 * True for segments that are horizontal or vertical, as the segment itself reports.
	 */
	static boolean isAxisAligned(PolylineSegment segment) {
		return isHorizontal(segment) || isVertical(segment);
	}

	static boolean isHorizontal(PolylineSegment segment) {
		return segment.isHorizontal();
	}

	static boolean isVertical(PolylineSegment segment) {
		return segment.isVertical();
	}

	public byte getScopeType() {
		return scopeType;
	}

	public void setScopeType(byte scopeType) {
		this.scopeType = scopeType;
	}

	/**
	 * Routes only the edges marked under {@link #getSelectedEdgesKey} (scope 2), or all (scope 0).
	 */
	public void setSelectedEdgesOnly(boolean selectedEdgesOnly) {
		// Passing false always sets scope 0, so it also drops a previously set scope 4.
		this.scopeType = selectedEdgesOnly ? (byte) 2 : (byte) 0;
	}

	/**
	 * The key of the provider that marks the edges routed in scope 2.
	 */
	public Object getSelectedEdgesKey() {
		return DataKeys.EDGES_SELECTED;
	}

	public SegmentStyle getSegmentStyle() {
		return segmentStyle;
	}

	/**
	 * The grid the routes keep to; <code>null</code> for none.
	 */
	public GridSettings getGridSettings() {
		return gridSettings;
	}

	public void setGridSettings(GridSettings gridSettings) {
		this.gridSettings = gridSettings;
	}

	public double getMinimalNodeToEdgeDistance() {
		return minimalNodeToEdgeDistance;
	}

	public void setMinimalNodeToEdgeDistance(double d) {
		this.minimalNodeToEdgeDistance = d;
	}

	public boolean isConsiderNodeLabels() {
		return considerNodeLabels;
	}

	public void setConsiderNodeLabels(boolean b) {
		this.considerNodeLabels = b;
	}

	public boolean isConsiderEdgeLabels() {
		return considerEdgeLabels;
	}

	public void setConsiderEdgeLabels(boolean b) {
		this.considerEdgeLabels = b;
	}

	/**
	 * Whether edges that cross or come close to others are routed once more after all others.
	 */
	public boolean isEnableRerouting() {
		return enableRerouting;
	}

	public void setEnableRerouting(boolean b) {
		this.enableRerouting = b;
	}

	/**
	 * Milliseconds after which no further edge is routed.
	 */
	public long getMaximalDuration() {
		return maximalDuration;
	}

	public void setMaximalDuration(long maximalDuration) {
		this.maximalDuration = maximalDuration;
	}
}
