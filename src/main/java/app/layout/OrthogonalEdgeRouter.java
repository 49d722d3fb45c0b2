/*
 * Splits each edge whose polyline segments are only partly attached to ports into a chain of
 * sub-edges, cutting at every point where attachment changes, so that routed and unrouted pieces
 * can be handled separately and later joined back. routeEdges removes each split edge from the
 * layout, creates dummy nodes and piece edges through RouteState, copies end constraints and label
 * placements onto the pieces, and adds side constraints where a routed piece meets an unrouted
 * one. The list it returns is what resetEdgeOffsets and finalizeRoutes take afterwards: the first
 * undoes the LABEL_OFFSET widening and the second reinserts the original edges, joins piece
 * points, recomputes labels and removes the dummy nodes. collectRoutes and restoreRoutes form a
 * separate pair, sharing routeGroups to stash route-map groups and put them back.
 */
package app.layout;

import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.ListNode;
import app.reflect.PointList;
import app.reflect.ElementCursor;
import app.layout.GraphLayout;
import app.layout.EdgeLabel;
import app.layout.PortSide;
import app.layout.RectSize;
import app.layout.LabelPlacement;
import app.layout.LayoutFactory;
import app.layout.LayoutPoint;
import app.layout.LayoutOption;
import app.layout.PlacementWriter;
import app.layout.router.PortList;
import app.geom.Transform;
import app.geom.GeometryUtil;
import app.geom.Point2D;
import app.geom.SegmentIterator;
import app.geom.PolylineSegment;
import app.geom.Polyline;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Throughout, loops test LayoutStage.RUN_ONCE; when it is set, most loops stop after their first
 * step and some branches fall through into code they would otherwise skip.
 */
class OrthogonalEdgeRouter extends LayoutStage
{
    /**
     * Lists built by collectRoutes, each holding RouteHook objects followed by the edge the list
     * was mapped to; restoreRoutes relies on that edge being the last element. Null when
     * collectRoutes found nothing to stash.
     */
    private ArrayList routeGroups;
    
    /**
     * Also the amount by which routed pieces are widened (see LABEL_OFFSET).
     */
    private static final int MIN_SEPARATION = 5;
    /**
     * Slack used by findNearestSide: a port point may lie up to this far outside the node box, or
     * this close to a side, and still count as on that side.
     */
    private static final double COLLINEAR_TOLERANCE = 0.51d;
    private static final double LABEL_OFFSET = MIN_SEPARATION;
    
    /**
     * For the context's edge, finds every edge of the same group that is not routed yet, calls
     * collect on each hook in that edge's route-map list, clears the map entry and appends the
     * edge to the list so restoreRoutes can map it back. With RUN_ONCE set the hook loop leaves
     * after the first hook, before the edge is appended, and the edge loop leaves after the first
     * edge.
     */
    protected void collectRoutes(LayoutContext context)
    {
        boolean run = LayoutStage.RUN_ONCE;
        GraphEdge subject = context.getEdge();
        RouteState state = getContext().getState();
        Object sourceGroup = state.getGroup(subject);
        // Cleared first so that a list from an earlier call is never restored by a later
        // restoreRoutes.
        routeGroups = null;
        // An edge that is its own group leaves routeGroups null, which makes restoreRoutes a
        // no-op.
        if (sourceGroup != subject)
        {
            routeGroups = new ArrayList();
            GraphLayout layout = getContext().getLayout();
            ElementMap routeMap = (ElementMap)layout.getDataProvider(
                EdgeOptions.ROUTE_MAP);
            EdgeIterator edges = layout.getEdges();
            while (edges.hasNext())
            {
                GraphEdge e = edges.next();
                if (state.getGroup(e) == sourceGroup && !state.isRouted(e))
                {
                    ArrayList group = (ArrayList)routeMap.get(e);
                    // Edges with no list in the route map are neither changed nor recorded.
                    if (group != null)
                    {
                        int i = 0;
                        while (true)
                        {
                            if (i < group.size())
                            {
                                RouteHook hook = (RouteHook)group.get(i);
                                hook.collect();
                                i++;
                                if (run)
                                    break;
                                continue;
                            }
                            // the edge itself is kept as the last element of its group
                            routeMap.put(e, null);
                            group.add(e);
                            break;
                        }
                        routeGroups.add(group);
                    }
                }
                edges.advance();
                if (run)
                    break;
            }
        }
    }
    
    /**
     * Reverses collectRoutes: for each stored list it takes off the edge appended last, calls
     * restore on the remaining hooks and puts the list back in the route map under that edge.
     * Example: stored [h1, h2, e] becomes map entry e -> [h1, h2] after h1 and h2 are restored.
     */
    protected void restoreRoutes(LayoutContext context)
    {
        boolean run = LayoutStage.RUN_ONCE;
        if (routeGroups != null)
        {
            ElementMap routeMap = (ElementMap)context.getContext().getLayout().getDataProvider(
                EdgeOptions.ROUTE_MAP);
            for (Iterator i = routeGroups.iterator(); i.hasNext(); )
            {
                ArrayList group = (ArrayList)i.next();
                // Removing the edge before the hook loop keeps the cast to RouteHook valid for
                // every remaining element.
                Object source = group.remove(group.size() - 1);
                int j = 0;
                while (true)
                {
                    if (j < group.size())
                    {
                        RouteHook hook = (RouteHook)group.get(j);
                        hook.restore();
                        j++;
                        if (run)
                            break;
                        continue;
                    }
                    routeMap.put(source, group);
                    break;
                }
                if (run)
                    return;
            }
        }
    }
    
    /**
     * Splits each routed edge whose port indices mark some but not all polyline segments, and
     * returns one EdgeRoute per split edge listing its pieces and dummy nodes. Edges with no port
     * indices, or with no index in range, are left alone; fully attached edges only get their end
     * constraints copied onto themselves. When nothing is split the empty list is returned before
     * the label data provider is touched.
     */
    static ArrayList routeEdges(GraphLayout layout, EdgeOptions options, 
                                RouteState state, ElementMap labels)
    {
        boolean run = LayoutStage.RUN_ONCE;
        ArrayList routes = new ArrayList();
        EdgeIterator edges = new EdgeIteratorImpl(layout.getEdges()).rewind();
        while (edges.hasNext()) 
        {
            GraphEdge edge = edges.next();
            if (state.isRouted(edge))
            {
                PortInfo info = options.getPortInfo(edge);
                ArrayList ports = info != null ? info.getIndices() : null;
                if (ports != null && !ports.isEmpty())
                {
                    Polyline polyline = layout.getPolyline(edge);
                    boolean anyAttached = false;
                    // One flag per segment index; indices outside 0..size-1 are ignored. Example:
                    // four segments with ports [1, 2, 7] give [false, true, true, false], and 7 is
                    // dropped.
                    boolean[] attach = new boolean[polyline.size()];
                    for (Iterator i = ports.iterator(); i.hasNext(); )
                    {
                        int port = ((Integer)i.next()).intValue();
                        if (port >= 0 && port < polyline.size())
                        {
                            anyAttached = true;
                            attach[port] = true;
                        }
                    }
                    if (anyAttached)
                    {
                        // A fully attached edge is not split; propagateRoute is called with the
                        // edge as its own target, so only missing end constraints are built, and
                        // only at ends whose first or last segment has a port side.
                        if (allTrue(attach)) {
                            if (info.getSide(0) != null)
                            {
                                propagateRoute(layout, state, edge, edge, 
                                               state.styleOf(edge), true);
                            }
                            if (info.getSide(attach.length - 1) != null)
                            {
                                propagateRoute(layout, state, edge, edge, 
                                               state.styleOf(edge), false);
                            }
                        }
                        else 
                        {
                            // split the edge wherever the attachment state of its segments changes
                            EdgeRoute entry = new EdgeRoute(edge);
                            routes.add(entry);
                            // i is the segment index, start the index of the first segment of the
                            // piece being built, and n the node where that piece begins, starting
                            // at the original source.
                            int i = 0;
                            int start = 0;
                            GraphNode n = edge.source();
                            for (SegmentIterator segs = polyline.getSegments(); segs.hasNext(); segs.advance(), i++) 
                            {
                                PolylineSegment seg = segs.next();
                                // Index 0 has no predecessor, so cutting is only tested from the
                                // second segment on.
                                if (i != 0)
                                {
                                    boolean prev = attach[i - 1];
                                    // Trace for flags [false, true, true, false]: i=1 closes piece
                                    // 0..0 from the source to a dummy node at the start of segment
                                    // 1; i=3 closes piece 1..2 at a dummy node at the start of
                                    // segment 3; the last-segment step then adds piece 3..3 to the
                                    // target, giving three pieces.
                                    if (attach[i] != prev) 
                                    {
                                        // Each dummy node goes into entry.nodes so that
                                        // finalizeRoutes can remove it again.
                                        GraphNode m = state.createNode(seg.getStart());
                                        entry.nodes.add(m);
                                        GraphEdge newEdge = state.createEdge(n, m);
                                        entry.segments.add(
                                            new RouteSegmentRef(newEdge, start, i - 1));
                                        // Links the piece to the edge it was cut from.
                                        state.setOwner(newEdge, edge);
                                        SegmentStyle style = state.styleOf(
                                            edge).copy();
                                        // Only the first piece shares the original source node, so
                                        // only it inherits the source-end constraints; every other
                                        // piece has its offset cleared.
                                        if (edge.source() == newEdge.source())
                                        {
                                            // The piece starts at the original source node's
                                            // centre, as the original edge did.
                                            propagateRoute(layout, state, edge, newEdge, style, true);
                                            if (LayoutStage.RUN_ONCE)
                                            {
                                                style.setOffset(0.0d);
                                            }
                                        }
                                        else
                                        {
                                            style.setOffset(0.0d);
                                        }
                                        // Spacing and labels are cleared on inner pieces; labels
                                        // are moved later by applyLabels or applyPortStyles.
                                        style.setSpacing(0.0d);
                                        style.setLabels((List)null);
                                        state.setStyle(newEdge, style);
                                        // The piece just closed covers segments start..i-1, but
                                        // whether it keeps its original bends and is marked
                                        // unrouted is decided by attach[i], the flag of the
                                        // segment that opens the next piece.
                                        if (attach[i])
                                        {
                                            state.setRouted(newEdge, false);
                                            setBendPoints(layout, newEdge, polyline, start, i);
                                            if (LayoutStage.RUN_ONCE)
                                                state.setRouted(newEdge, true);
                                        }
                                        else
                                        {
                                            state.setRouted(newEdge, true);
                                        }
                                        n = m;
                                        start = i;
                                    }
                                    // Checked after the change test, so a change at the last index
                                    // both closes a piece and opens a one-segment final piece.
                                    if (i == polyline.size() - 1)
                                    {
                                        // The final piece always ends at the original target, with
                                        // bends from start through the end of the last segment.
                                        GraphEdge newEdge = state.createEdge(n, edge.target());
                                        state.setOwner(newEdge, edge);
                                        // The piece ends at the original target node's centre.
                                        if (attach[i])
                                        {
                                            state.setRouted(newEdge, true);
                                            if (LayoutStage.RUN_ONCE)
                                            {
                                                state.setRouted(newEdge, false);
                                                setBendPoints(layout, newEdge, polyline, start, i + 1);
                                            }
                                        }
                                        else 
                                        {
                                            state.setRouted(newEdge, false);
                                            setBendPoints(layout, newEdge, polyline, start, i + 1);
                                        }
                                        SegmentStyle style = state.styleOf(
                                            edge).copy();
                                        if (edge.source() == newEdge.source()) 
                                        {
                                            // The piece starts at the original source node's
                                            // centre, as the original edge did.
                                            propagateRoute(layout, state, edge, newEdge, style, true);
                                            if (LayoutStage.RUN_ONCE)
                                            {
                                                style.setOffset(0.0d);
                                            }
                                        }
                                        else
                                        {
                                            style.setOffset(0.0d);
                                        }
                                        // Only the final piece receives the target-end constraints
                                        // of the original edge.
                                        propagateRoute(layout, state, edge, newEdge, style, false);
                                        style.setLabels((List)null);
                                        state.setStyle(newEdge, style);
                                        // Unlike inner pieces, whose range ends at i-1, the final
                                        // range ends at the last segment index i.
                                        entry.segments.add(
                                            new RouteSegmentRef(newEdge, start, i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            edges.advance();
            if (run)
                break;
        }
        if (routes.isEmpty()) 
        {
            return routes;
        }
        PlacementWriter writer = null;
        LabelMapType mapType = (LabelMapType) layout.getDataProvider(LayoutOption.LABELS);
        // In labelled mode the label provider is replaced by a RoutePortFilter over the labels map
        // and the previous provider, so labels appended to pieces are seen through it.
        if (options.labelled)
        {
            layout.addDataProvider(LayoutOption.LABELS, new RoutePortFilter(labels, mapType));
        }
        for (Iterator i = routes.iterator(); i.hasNext(); ) 
        {
            EdgeRoute route = (EdgeRoute)i.next();
            // Label work reads the original edge's placements and points, so it runs while that
            // edge is still in the layout, before removeEdge.
            if (options.isPortStyled() || options.isLabelPlaced())
            {
                PortInfo info = options.getPortInfo(route.edge);
                if (options.labelled)
                {
                    if (mapType != null && mapType.get(route.edge) != null)
                    {
                        EdgeLabel[] edgeLabels = (EdgeLabel[])mapType.get(route.edge);
                        if (edgeLabels.length > 0)
                        {
                            // The writer is created lazily, at most once, and only when some route
                            // has labels to move.
                            if (writer == null)
                                writer = LayoutFactory.create(layout);
                            applyLabels(layout, state, writer, labels, 
                                        route, edgeLabels, info);
                        }
                    }
                }
                else if (options.isLabelPlaced())
                {
                    LabelPlacement[] placements = layout.getPlacements(route.edge);
                    if (placements != null && placements.length > 0)
                    {
                        if (writer == null)
                            writer = LayoutFactory.create(layout);
                        applyPortStyles(layout, info, writer, route, placements);
                    }
                }
            }
            // The original edge leaves the layout until finalizeRoutes reinserts it.
            layout.removeEdge(route.edge);
            RouteSegmentRef prevSeg = null;
            for (int j = 0; j < route.segments.size(); j++) 
            {
                RouteSegmentRef segment = (RouteSegmentRef)route.segments.get(j);
                GraphEdge segEdge = segment.edge;
                PortInfo info = options.getPortInfo(route.edge);
                // At an unrouted-to-routed joint the routed piece gets source-end constraints from
                // the last segment of the previous piece and the port side of its own first
                // segment index.
                if (prevSeg != null && !state.isRouted(prevSeg.edge) && state.isRouted(segEdge)) 
                {
                    Polyline polyline = layout.getPolyline(prevSeg.edge);
                    PolylineSegment tail = polyline.get(polyline.size() - 1);
                    PortSide side = info.getSide(segment.first);
                    ArrayList segments;
                    if (side != null)
                    {
                        segments = createPortSegments(side, tail, false, state.styleOf(segEdge).getStyleInfo().getOffset());
                        // With RUN_ONCE set the port-side list is replaced by the plain decoration
                        // list.
                        if (LayoutStage.RUN_ONCE)
                        {
                            segments = createLabelDecorations(tail, 
                                false, state.styleOf(segEdge));
                        }
                    }
                    else 
                    {
                        segments = createLabelDecorations(tail, false, state.styleOf(segEdge));
                    }
                    state.setSegments(segEdge, segments, true);
                }
                // At a routed-to-unrouted joint the routed previous piece gets target-end
                // constraints from the first segment of the next piece, using the opposite of the
                // port side at its last segment index.
                if (prevSeg != null && state.isRouted(prevSeg.edge) && !state.isRouted(segEdge)) 
                {
                    PolylineSegment head = layout.getPolyline(segEdge).get(0);
                    PortSide side = info.getSide(prevSeg.last);
                    ArrayList segments;
                    if (side != null)
                    {
                        StyleInfo style = state.styleOf(prevSeg.edge).getStyleInfo();
                        segments = createPortSegments(side.opposite(), head, true, style.getOffset());
                        if (LayoutStage.RUN_ONCE)
                        {
                            segments = createLabelDecorations(head, true, state.styleOf(prevSeg.edge));
                        }
                    }
                    else 
                    {
                        segments = createLabelDecorations(head, true, state.styleOf(prevSeg.edge));
                    }
                    state.setSegments(prevSeg.edge, segments, false);
                }
                // Routed pieces with routing 1 are widened by LABEL_OFFSET in offset and spacing;
                // resetEdgeOffsets subtracts the same amount. Example: offset 3 becomes 8 here and
                // 3 again afterwards.
                if (state.isRouted(segEdge)) 
                {
                    SegmentStyle style = state.styleOf(segEdge);
                    if (style.getRouting() == 1)
                    {
                        style.setOffset(style.getOffset() + LABEL_OFFSET);
                        style.setSpacing(style.getSpacing() + LABEL_OFFSET);
                    }
                }
                prevSeg = segment;
                // With RUN_ONCE set the method returns after the first piece of the first route.
                if (run)
                {
                    return routes;
                }
            }
        }
        return routes;
    }
    
    /**
     * When the original edge has neither end segments nor a pinned point at this end, builds
     * endpoint constraints from its port offset and stores them on newEdge; if buildEndpoints
     * returns null nothing is set. Otherwise, for a distinct newEdge, copies the original's
     * segments and pinned point; for newEdge equal to edge that copy is skipped.
     */
    private static void propagateRoute(GraphLayout layout, RouteState state, 
                                       GraphEdge edge, GraphEdge newEdge, 
                                       SegmentStyle style, boolean source)
    {
        Collection segments = state.getSegments(edge, source);
        if (segments == null && state.getPinnedPoint(edge, source) == null)
        {
            ArrayList ends = buildEndpoints(layout, edge, style, source);
            if (ends == null)
                return;
            state.setSegments(newEdge, ends, source);
            // Without RUN_ONCE the built endpoints are final; with it the method goes on to the
            // copy step.
            if (!LayoutStage.RUN_ONCE)
                return;
        }
        if (newEdge != edge)
        {
            state.setSegments(newEdge, segments, source);
            state.setPinnedPoint(newEdge, state.getPinnedPoint(edge, source), 
                              source);
        }
    }
    
    /**
     * Returns one or two LayoutPoint constraints for the port end, or null when the port offset
     * lies on no node side. The box test in findNearestSide treats the offset as relative to the
     * node centre.
     */
    private static ArrayList buildEndpoints(GraphLayout layout, 
                                            GraphEdge edge, 
                                            SegmentStyle style, boolean source)
    {
        Point2D p = source ? 
            layout.sourcePortOffset(edge) : layout.targetPortOffset(edge);
        RectSize size = layout.getNodeSize(source ? edge.source() : 
            edge.target());
        int loc = findNearestSide(size, p);
        if (loc != -1)
        {
            ArrayList segments = new ArrayList(2);
            double offset = style.getStyleInfo().getOffset();
            // A fixed point on the found side is added only for a positive offset; otherwise the
            // list holds just the second entry.
            if (offset > 0.0d)
                segments.add(LayoutPoint.create(p.getX(), p.getY(), loc, 0.0d));
            segments.add(LayoutPoint.create(255, style.getStyleInfo().getOffset()));
            return segments;
        }
        return null;
    }
    
    /**
     * Returns 1, 4, 2 or 8 for the top, right, bottom or left side of a box centred on the origin,
     * or -1. Exact hits are checked first, in that order, so a corner such as (w/2, -h/2) returns
     * 1. Otherwise the nearest side wins, ties going to the earlier side because of strict
     * comparisons, and it counts only if nearer than COLLINEAR_TOLERANCE.
     */
    private static int findNearestSide(RectSize size, Point2D p)
    {
        double left = -size.getWidth() * 0.5d;
        double right = size.getWidth() * 0.5d;
        double top = -size.getHeight() * 0.5d;
        double bottom = size.getHeight() * 0.5d;
        // Points more than the tolerance outside the box in either direction return -1 at once.
        if (!(Math.abs(p.getX()) > size.getWidth() * 0.5d + COLLINEAR_TOLERANCE) && 
            !(Math.abs(p.getY()) > size.getHeight() * 0.5d + COLLINEAR_TOLERANCE))
        {
            if (p.getY() == top)
                return 1;
            else if (p.getX() == right)
                return 4;
            else if (p.getY() == bottom)
                return 2;
            else if (p.getX() == left)
                return 8; 
            // Example for a 10 by 20 box and p = (4.8, 3): distances top 13, right 0.2, bottom 7,
            // left 9.8, so 4 is returned since 0.2 < 0.51. For p = (0, 0) the best distance is 5,
            // so -1.
            int loc = 1;
            double dt = Math.abs(top - p.getY());
            double dr = Math.abs(right - p.getX());
            if (dr < dt)
            {
                dt = dr;
                loc = 4;
            }
            double db = Math.abs(bottom - p.getY());
            if (db < dt)
            {
                dt = db;
                loc = 2;
            }
            double dl = Math.abs(left - p.getX());
            if (dl < dt)
            {
                dt = dl;
                loc = 8;
            }
            if (dt < COLLINEAR_TOLERANCE)
                return loc;
        }
        return -1;
    }
    
    /**
     * Builds the LayoutPoint list for a piece end on the given port side, choosing entries from
     * whether the adjacent segment is horizontal or vertical and which way it runs; width is
     * passed as the offset of the later entries. Without RUN_ONCE the WEST/EAST branch returns
     * before the north/south part is reached; with it, execution falls through and more entries
     * are appended.
     */
    private static ArrayList createPortSegments(PortSide side, 
                                                PolylineSegment end, 
                                                boolean source, double width)
    {
        boolean run = LayoutStage.RUN_ONCE;
        ArrayList segments = new ArrayList(3);
        if (PortSide.WEST.equals(side) || PortSide.EAST.equals(side))
        {
            boolean west = PortSide.WEST.equals(side);
            segments.add(LayoutPoint.create(0.0d, 0.0d, west ? 1 : 2));
            if (end.isHorizontal())
            {
                // The source flag flips the direction test: a source end takes the first branch
                // for a positive deltaY, a target end for a zero or negative one.
                if ((end.getDeltaY() > 0.0d) == source)
                {
                    segments.add(LayoutPoint.create(0.0d, 0.0d, 8, width));
                    if (run)
                    {
                        segments.add(LayoutPoint.create(0.0d, 0.0d, 4, width));
                    }
                }
                else 
                {
                    segments.add(LayoutPoint.create(0.0d, 0.0d, 4, width));
                }
                segments.add(LayoutPoint.create(0.0d, 0.0d, west ? 2 : 1, 
                    width));
                if (!run)
                    return segments;
            }
            segments.add(LayoutPoint.create(0.0d, 0.0d, 8, width));
            segments.add(LayoutPoint.create(0.0d, 0.0d, 4, width));
            if (!run)
                return segments;
        }
        boolean north = PortSide.NORTH.equals(side);
        segments.add(LayoutPoint.create(0.0d, 0.0d, north ? 4 : 8));
        if (end.isVertical()) 
        {
            if ((end.getDeltaX() > 0.0d) == source)
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 1, width));
                if (run)
                {
                    segments.add(LayoutPoint.create(0.0d, 0.0d, 2, width));
                }
            }
            else 
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 2, width));
            }
            segments.add(LayoutPoint.create(0.0d, 0.0d, north ? 8 : 4, width));
            if (!run)
                return segments;
        }
        segments.add(LayoutPoint.create(0.0d, 0.0d, 2, width));
        segments.add(LayoutPoint.create(0.0d, 0.0d, 1, width));
        return segments;
    }
    
    /**
     * Moves each label of a split edge to the piece holding the segment index given by the port
     * info. Labels that are not fixed, or whose piece is unrouted, get a transform computed
     * against the original edge's points and node sizes and a new placement on the piece; the rest
     * are appended to the labels map for the piece. The placements of the edge must have at least
     * value.length entries, indexed in parallel with value.
     */
    private static void applyLabels(GraphLayout layout, RouteState state, 
                                    PlacementWriter writer, 
                                    ElementMap labels, EdgeRoute route, 
                                    EdgeLabel[] value, PortInfo info)
    {
        GraphEdge edge = route.edge;
        for (int i = 0; i < value.length; i++) 
        {
            EdgeLabel label = value[i];
            RouteSegmentRef segment;
            segment = route.getSegment(info.getIndex(i));
            if (!info.isFixed(i) || 
                !state.isRouted(segment.edge)) 
            {
                LabelPlacement placement = layout.getPlacements(edge)[i];
                Transform xform = placement.getAlignment().compute(placement.getBox().getSize(), layout.getPointsOf(edge), layout.getNodeSize(edge.source()), layout.getNodeSize(edge.target()), placement.getOffset());
                LabelPlacement newPlacement = 
                    writer.create(segment.edge, new Transform(xform), 
                                  placement.getAlignment(), placement.getDescriptor());
                writer.put(segment.edge, newPlacement);
                // The label's own layout takes the same transform so it stays where it was drawn
                // on the original edge.
                label.getLayout().setTransform(xform);
            }
            else
            {
                appendLabel(segment.edge, label, labels);
            }
            
            if (LayoutStage.RUN_ONCE)
                break;
        }
    }
    
    /**
     * Stores the label under the edge, growing the array by one with a copy. Example: [a, b]
     * becomes [a, b, c]. With RUN_ONCE set, the first-label path falls through into the append
     * path.
     */
    private static void appendLabel(GraphEdge edge, EdgeLabel label, 
                                    ElementMap labels)
    {
        if (labels.get(edge) == null)
        {
            labels.put(edge, new EdgeLabel[] { label });
            if (!LayoutStage.RUN_ONCE)
                return;
        }
        EdgeLabel[] a = (EdgeLabel[])labels.get(edge);
        EdgeLabel[] na = new EdgeLabel[a.length + 1];
        System.arraycopy(a, 0, na, 0, a.length);
        na[na.length - 1] = label;
        labels.put(edge, na);
    }
    
    /**
     * Moves each placement whose port index is not among the port indices onto the piece holding
     * that index, computing its transform on the original edge and passing the placement to the
     * piece reference through apply.
     */
    private static void applyPortStyles(GraphLayout layout, 
                                        PortList ports, PlacementWriter writer, 
                                        EdgeRoute route,
                                        LabelPlacement[] placements)
    {
        // Built once so each membership test is a hash lookup; entries are compared as Integer
        // objects, hence the boxing below.
        HashSet set = new HashSet(ports.getIndices());
        for (int i = 0; i < placements.length; i++)
        {
            LabelPlacement placement = placements[i];
            if (!set.contains(new Integer(ports.getIndex(i))))
            {
                RouteSegmentRef segment = route.getSegment(ports.getIndex(i));
                GraphEdge edge = layout.getEdge(placement);
                Transform xform = placement.getAlignment().compute(
                    placement.getBox().getSize(), 
                    layout.getPointsOf(edge), 
                    layout.getNodeSize(edge.source()), 
                    layout.getNodeSize(edge.target()), 
                    placement.getOffset());
                LabelPlacement newPlacement = 
                    writer.create(segment.edge, xform, 
                                  placement.getAlignment(), 
                                  placement.getDescriptor());
                writer.put(segment.edge, newPlacement);
                segment.apply(placement);
            }
            if (LayoutStage.RUN_ONCE)
                break;
        }
    }
    
    /**
     * Sets the edge's points to the start of each segment first..last-1 plus the end of segment
     * last-1. Example: first 1, last 3 gives start of 1, start of 2, end of 2. With RUN_ONCE set
     * it returns after collecting the first point and the edge's points are left unchanged.
     */
    private static void setBendPoints(GraphLayout layout, GraphEdge edge, 
                                      Polyline polyline, int first, int last)
    {
        boolean run = LayoutStage.RUN_ONCE;
        PointList points = new PointList();
        for (int i = first; i < last; i++)
        {
            PolylineSegment segment = polyline.get(i);
            points.add(segment.getStart());
            if (run)
                return;
            if (i == last - 1)
                points.add(segment.getEnd());
            if (run)
                break;
        }
        layout.setPoints(edge, points);
    }
    
    /**
     * Builds end constraints for a piece end that has no port side, from the direction of the
     * adjacent segment. The offset is the style width, plus max(2 * width, LABEL_OFFSET) for
     * routing 1: width 1 gives 6, width 4 gives 12, other routings give just the width.
     */
    private static ArrayList createLabelDecorations(PolylineSegment segment, 
                                                    boolean source, 
                                                    SegmentStyle style)
    {
        boolean run = LayoutStage.RUN_ONCE;
        double width = style.getStyleInfo().getWidth();
        double offset = width + (style.getRouting() == 1 ? 
            Math.max(2.0d * width, LABEL_OFFSET) : 0.0d);
        ArrayList segments = new ArrayList(3);
        if (EdgeOptions.isHorizontal(segment))
        {
            if ((segment.getDeltaY() > 0.0d) == source)
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 8));
                if (run)
                {
                    segments.add(LayoutPoint.create(0.0d, 0.0d, 4));
                }
            }
            else 
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 4));
            }
            segments.add(LayoutPoint.create(0.0d, 0.0d, 1, offset));
            segments.add(LayoutPoint.create(0.0d, 0.0d, 2, offset));
            if (!run)
                return segments;
        }
        if (EdgeOptions.isVertical(segment)) 
        {
            if ((segment.getDeltaX() > 0.0d) == source)
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 1));
                if (run)
                {
                    segments.add(LayoutPoint.create(0.0d, 0.0d, 2));
                }
            }
            else 
            {
                segments.add(LayoutPoint.create(0.0d, 0.0d, 2));
            }
            segments.add(LayoutPoint.create(0.0d, 0.0d, 4, offset));
            segments.add(LayoutPoint.create(0.0d, 0.0d, 8, offset));
            if (!run)
                return segments;
        }
        // Without RUN_ONCE this entry is reached only for segments that are neither horizontal nor
        // vertical.
        segments.add(LayoutPoint.create(0.0d, 0.0d, 255));
        return segments;
    }
    
    /**
     * Undoes the widening applied at the end of routeEdges by subtracting LABEL_OFFSET from every
     * routed piece with routing 1; it must run once per routeEdges call, or the offsets drift by 5
     * each time. Null or empty lists do nothing.
     */
    static void resetEdgeOffsets(RouteState state, ArrayList routes)
    {
        boolean run = LayoutStage.RUN_ONCE;
        if (routes != null && !routes.isEmpty())
        {
            for (Iterator i = routes.iterator(); i.hasNext(); ) 
            {
                EdgeRoute route = (EdgeRoute)i.next();
                for (int j = 0; j < route.segments.size(); j++) 
                {
                    RouteSegmentRef segment = (RouteSegmentRef)route.segments.get(j);
                    GraphEdge segEdge = segment.edge;
                    if (state.isRouted(segEdge)) 
                    {
                        SegmentStyle style = state.styleOf(segEdge);
                        if (style.getRouting() == 1)
                        {
                            style.setOffset(style.getOffset() - LABEL_OFFSET);
                            style.setSpacing(style.getSpacing() - LABEL_OFFSET);
                        }
                    }
                    if (run)
                        break;
                }
                if (run)
                {
                    return;
                }
            }
        }
    }
    
    /**
     * Undoes the split: reinserts the original edges, gives each one the joined points of its
     * pieces, recomputes moved label parameters against the joined points and removes the dummy
     * nodes. Null or empty lists do nothing.
     */
    static void finalizeRoutes(GraphLayout layout, RouteState state, 
                               ArrayList routes)
    {
        boolean run = LayoutStage.RUN_ONCE;
        if (routes != null && !routes.isEmpty())
        {
            // The edge taken out last goes back first, so that the edges keep their former order.
            for (int i = routes.size() - 1; i >= 0; i--)
                layout.reinsertEdge(((EdgeRoute)routes.get(i)).edge);
            for (Iterator i = routes.iterator(); i.hasNext(); )
            {
                EdgeRoute route = (EdgeRoute)i.next();
                GraphEdge edge = route.edge;
                // join the points of all parts back into the original edge
                PointList points = new PointList();
                for (int j = 0; j < route.segments.size(); j++)
                {
                    RouteSegmentRef segment = (RouteSegmentRef)route.segments.get(j);
                    GraphEdge segEdge = segment.edge;
                    PointList part = layout.getPointsOf(segEdge);
                    boolean routed = state.isRouted(segEdge);
                    // With RUN_ONCE set the loop leaves before any part is added.
                    if (run)
                        break;
                    if (routed) 
                    {
                        // Only routed pieces lose their collinear interior points; unrouted pieces
                        // keep their bends as cut.
                        removeCollinearPoints(part);
                    }
                    // Pieces meet at a dummy node, so the last accumulated point is dropped and
                    // the joint itself is dropped too if it lies on a straight line. Each part
                    // must hold at least two points for the look-ahead below.
                    if (!points.isEmpty())
                    {
                        points.removeLast();
                        Point2D last = (Point2D)points.getLast();
                        Point2D first = (Point2D)part.getFirst();
                        Point2D next = (Point2D)part.getFirstNode().getNext().getValue();
                        if (isCollinear(last, first, next))
                        {
                            part.removeFirst();
                        }
                    }
                    points.addAll(part);
                }
                layout.setPoints(edge, points);
                // For pieces carrying labels, the transform is computed on the piece's points and
                // then turned into a parameter against the joined original edge, so the label
                // keeps its position while referring to the whole edge. Placements and
                // segment.labels are indexed in parallel.
                for (int k = 0; k < route.segments.size(); k++) 
                {
                    RouteSegmentRef segment = (RouteSegmentRef)route.segments.get(k);
                    GraphEdge segEdge = segment.edge;
                    if (segment.labels != null) 
                    {
                        LabelPlacement[] placements = layout.getPlacements(segEdge);
                        for (int l = 0; l < placements.length; l++)
                        {
                            LabelPlacement placement = placements[l];
                            Transform xform = placement.
                                getAlignment().
                                compute(placement.getBox().getSize(), 
                                        layout.getPointsOf(segEdge), 
                                        layout.getNodeSize(segEdge.source()), 
                                        layout.getNodeSize(segEdge.target()), 
                                        placement.getOffset());
                            LabelPlacement newPlacement = 
                                (LabelPlacement)segment.labels.get(l);
                            newPlacement.setAlignment(newPlacement.
                                getAlignment().
                                computeParameter(xform, 
                                        layout.getPointsOf(edge), 
                                        layout.getNodeSize(edge.source()), 
                                        layout.getNodeSize(edge.target())));
                            newPlacement.getBox().setTransform(xform);
                            if (run)
                                break;
                        }
                    }
                    if (run)
                        break;
                }
                // Dummy nodes are removed last, after all reads of piece points and placements.
                ElementCursor cursor = route.nodes;
                for (; cursor.hasNext(); cursor.advance()) 
                {
                    layout.removeNode(cursor.next());
                    if (run)
                        return;
                }
            }
        }
    }
    
    /**
     * Slides a window a, b, c over the linked points and unlinks b whenever it is collinear with
     * its neighbours, keeping a as the anchor so a run of collinear points collapses to its ends.
     * Example: (0,0), (1,0), (2,0), (2,1) becomes (0,0), (2,0), (2,1). Lists shorter than three
     * points are unchanged.
     */
    static void removeCollinearPoints(PointList part)
    {
        boolean run = LayoutStage.RUN_ONCE;
        if (part.size() < 3)
            return;
        ListNode a = part.getFirstNode();
        ListNode b = a.getNext();
        ListNode c = b.getNext();
        while (c != null)
        {
            // The successor is taken before b may be unlinked, so the walk continues from the
            // right node.
            ListNode d = c.getNext();
            if (isCollinear((Point2D)a.getValue(), (Point2D)b.getValue(), (Point2D)c.getValue()))
            {
                part.removeNode(b);
                if (run)
                    a = b;
            }
            else 
            {
                a = b;
            }
            b = c;
            c = d;
            if (run)
                break;
        }
    }
    
    /**
     * True when the area computed by GeometryUtil.area is exactly zero, or zero once all
     * coordinates are rounded to six decimals. Example: (0,0), (1, 1e-9), (2,0) fails the exact
     * test but passes the rounded one.
     */
    private static boolean isCollinear(Point2D a, Point2D b, Point2D c)
    {
        return GeometryUtil.area(a.x, a.y, b.x, b.y, c.x, c.y) == 0 ||
               GeometryUtil.area(roundToGrid(a.x), roundToGrid(a.y), 
                                 roundToGrid(b.x), roundToGrid(b.y), 
                                 roundToGrid(c.x), roundToGrid(c.y)) == 0;
    }
    
    /**
     * Scale for six decimal places.
     */
    private static final double ROUND_SCALE = Math.pow(10, 6);
    private static double roundToGrid(double value)
    {
        // Example: 1.2345674 scales to 1234567.4, rounds to 1234567 and returns 1.234567; exact
        // halves go to the even neighbour under rint.
        return Math.rint(value * ROUND_SCALE) / ROUND_SCALE;
    }
    
    /**
     * Returns false at the first false entry and true for an empty array. Example: [true, true,
     * false] gives false. With RUN_ONCE set it answers from the first entry alone.
     */
    private static boolean allTrue(boolean[] array) {
        boolean run = LayoutStage.RUN_ONCE;
        for (int i = 0; i < array.length; i++) {
            if (!array[i]) return false;
            if (run) return array[i];
        }
        return true;
    }
}
