package app.layout;

import app.layout.GraphLayout;
import app.layout.LayoutPoint;
import app.layout.LayoutProperties;
import app.layout.NodeGeometry;
import app.layout.PlacementSlot;
import app.layout.PortSide;
import app.layout.support.LayoutKeys;
import app.layout.support.PlacementTracker;
import app.geom.Margins;
import app.geom.Point2D;
import app.geom.Rect2D;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.EdgeLabelMap;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.ListNode;
import app.reflect.PointList;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class LabelPlacer2 extends LayoutStage {

    private static final double EPSILON = 1e-6;

    private boolean active;
    private LabelGroup currentGroup;
    private Set visited;
    private List candidates;
    private boolean flipped;

    protected void layoutGraph(final LayoutSession session) {
        super.layoutGraph(session);
        final RouteState routeState = session.getRouteState();
        active = routeState.isActive();
        if (active) {
            visited = new HashSet();
            candidates = new ArrayList();
            for (Iterator it = routeState.getRoutes().iterator(); it
                    .hasNext();) {
                LabelGroup route = (LabelGroup) it.next();
                if (route.isEligible()) {
                    placeLabels(session, routeState, route);
                }
            }
        }
    }

    /**
     * The shared candidate list is rebuilt only when the edge's route changes; repeated calls for
     * the same route keep the list built before.
     */
    protected void updateSelection(final LayoutContext context) {
        if (!active)
            return;
        RouteState routeState = session().getRouteState();
        LabelGroup route = routeState.routeOf(context.getEdge());
        // An absent or ineligible route clears currentGroup, which turns collectCandidates and
        // refreshLabels into no-ops.
        if (route == null || !route.isEligible()) {
            currentGroup = null;
            return;
        }
        flipped = !context.getEdge().isReverse();
        if (route != currentGroup) {
            currentGroup = route;
            candidates.clear();
            visited.clear();
            if (currentGroup != null) {
                // A finished group stays current with empty lists, so later calls for the same
                // route do not refill them.
                if (currentGroup.isDone())
                    return;
                for (EdgeIterator it = route.getEdges().iterator(); it
                        .hasNext(); it.advance()) {
                    GraphEdge edge = it.next();
                    if (!routeState.isPlaced(edge)
                            && routeState.routeOf(edge) == route) {
                        CandidateList cl = null;
                        // Candidates kept by the group take precedence over those in the layout
                        // map.
                        if (route.candidatesFor(edge) != null)
                            cl = route.candidatesFor(edge);
                        else {
                            LayoutEntry entry = context.getLayoutMap().get(
                                    edge);
                            if (entry != null)
                                cl = entry.candidates;
                        }
                        // Only edges leaving the route node contribute.
                        if (cl != null && edge.getSource() == route.getNode()) {
                            ArrayList list = cl.items();
                            for (Iterator it2 = list.iterator(); it2.hasNext();) {
                                LabelCandidate candidate = (LabelCandidate) it2
                                        .next();
                                PropertyMap props = candidate.properties();
                                // Every candidate is reset, including the ones not added.
                                candidate.setSelected(false);
                                candidate.setWeight(0.0);
                                boolean touches = touches(props, edge
                                        .getTarget());
                                // visited keeps a candidate shared by several edges from being
                                // added twice. Candidates without a position or an anchor, or
                                // touching the edge's target, are left out.
                                if (!touches && candidate.getPosition() != null
                                        && candidate.getAnchor() != null
                                        && visited.add(candidate))
                                    candidates.add(candidate);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the node appears in the right or the left entry list; a missing list counts as not
     * containing it.
     */
    private boolean touches(PropertyMap props, GraphNode node) {
        List entries = getRightEntries(props);
        if (entries != null && entries.contains(node))
            return true;
        entries = getLeftEntries(props);
        return (entries != null && entries.contains(node));
    }

    private List getLeftEntries(PropertyMap props) {
        return (List) props.get(EntryKey.LEFT);
    }

    private List getRightEntries(PropertyMap props) {
        return (List) props.get(EntryKey.RIGHT);
    }

    private static void placeLabels(final LayoutSession session,
            RouteState routeState, LabelGroup route) {
        final GraphEdge edge = route.getNodeEdge();
        // The node edge first gets one undefined default position on its false side; the chosen
        // position goes on its true side below.
        routeState.setPoints(edge, defaultPositions(), false);
        ArrayList positions = new ArrayList();
        for (EdgeIterator it = route.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge e = it.next();
            EdgeLabelSet els = session.labelsOf(e);
            // Each edge contributes the positions on the side facing the label node or the route
            // node, and that side's points and slot are then cleared.
            boolean flag = e.getSource() == route.getLabelNode()
                    || e.getSource() == route.getNode();
            positions.addAll(els.get(flag));
            routeState.setPoints(e, (Collection) null, flag);
            routeState.setPoints(e, (PlacementSlot) null, flag);
        }
        if (!positions.isEmpty()) {
            LayoutPoint longPos = null, defPos = null;
            // Picks, in order: the first preferred defined position; otherwise the last defined
            // one; otherwise the last preferred undefined one, or the first undefined one if none
            // is preferred. Example: [defined A, undefined preferred U, defined B] yields B, and
            // [undefined U1, undefined preferred U2] yields U2.
            for (Iterator it = positions.iterator(); it.hasNext();) {
                LayoutPoint next = (LayoutPoint) it.next();
                // side 255 marks an undefined position
                boolean flag = next.getSide() == 255;
                if (next.isPreferred() && !flag) {
                    longPos = next;
                    break;
                } else if (flag) {
                    if (next.isPreferred() || defPos == null)
                        defPos = next;
                } else
                    longPos = next;
            }
            if (longPos == null)
                longPos = defPos;
            if (longPos != null) {
                ArrayList list = new ArrayList(1);
                list.add(longPos);
                routeState.setPoints(edge, list, true);
            }
        }
    }

    protected void collectCandidates(List result) {
        if (!active || currentGroup == null)
            return;
        // Candidates are offered only for unreversed edges, and only when the group's label node
        // is the current side node.
        if (flipped) {
            LayoutContext ctx = currentContext();
            if (currentGroup.getLabelNode() != ctx.getRouteState().getSide()
                    .getSide())
                return;
            boolean reversed = ctx.getRouteState().getGraph().isReversed();
            // In a reversed graph only trivial groups offer candidates.
            if (!currentGroup.isTrivial() && reversed)
                return;
            for (Iterator it = candidates.iterator(); it.hasNext();) {
                LabelCandidate candidate = (LabelCandidate) it.next();
                PropertyMap props = candidate.properties();
                boolean touches = ctx.touches(props);
                boolean opposite = ctx.isOpposite(props);
                // Without reversal, a candidate that touches or is opposite is dropped. With
                // reversal (reached here only for trivial groups), a candidate is dropped only
                // when it is both.
                if ((touches || opposite)
                        && !(reversed && (!touches || !opposite)))
                    continue;
                candidate.setSelected(false);
                candidate.setWeight(0.0);
                result.add(candidate);
            }
        }
    }

    protected void reset() {
        super.reset();
        currentGroup = null;
        candidates = null;
        visited = null;
    }

    private void collectNodeLabels(LayoutContext ctx, LabelGroup group) {
        SplitStrategy sc = session().getGraph().getSplitter();
        // list starts from the selected edges, and candidate entries for the route's edges are
        // appended to it.
        ArrayList list = new ArrayList(ctx.getSelectedEdges().asList());
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            CandidateList candidates = ctx.getCandidateMap().get(edge);
            if (candidates == null)
                candidates = ctx.getLayoutMap().lookup(edge);
            if (candidates != null) {
                list.add(new EdgeCandidateEntry(edge, candidates));
            }
        }
        // Each pass takes the first entry plus every later entry whose first candidate matches it.
        // The first entry is always taken, so the list shrinks and the loop ends.
        while (!list.isEmpty()) {
            LabelCandidate first = null;
            int count = list.size();
            ArrayList units = new ArrayList(count);
            ArrayList entries = new ArrayList(count);
            for (int j = 0; j < list.size(); j++) {
                EdgeCandidateEntry entry = (EdgeCandidateEntry) list.get(j);
                CandidateList cl = (CandidateList) entry.candidates;
                LabelCandidate candidate = (LabelCandidate) cl.get(0);
                // The first entry sets the reference. Later ones match if they are equal, or if
                // properties and side are equal and, for a non-null side, their positions share a
                // spot.
                if (first == null) {
                    first = candidate;
                    entries.add(entry);
                    units.add(ctx.getLayoutMap().get(entry.edge));
                } else if (first.equals(candidate)
                        || first.properties().equals(candidate.properties())
                        && first.getSide() == candidate.getSide()
                        && (first.getSide() == null || first.getPosition()
                                .sameSpot(candidate.getPosition()))) {
                    units.add(ctx.getLayoutMap().get(entry.edge));
                    entries.add(entry);
                }
            }
            // A single matching unit is not split.
            if (units.size() > 1) {
                PointList split = new PointList();
                SplitTask st = new SplitTask(units, 0, sc);
                split.add(st);
                // The split tasks are worked as a queue: each task's items are appended and
                // processed until none yields more.
                while (!split.isEmpty()) {
                    st = (SplitTask) split.remove(0);
                    PointList result = st.items();
                    if (result.size() > 0) {
                        split.addAll(result);
                    }
                }
            }
            // When every entry matched, the list is cleared at once instead of using removeAll.
            if (list.size() == entries.size())
                list.clear();
            else
                list.removeAll(entries);
        }
    }

    protected void processLabels(LayoutContext ctx) {
        if (!active)
            return;
        RouteState routeState = session().getRouteState();
        HashSet set = new HashSet();
        // Each eligible, unfinished route is handled once per call, however many of its edges are
        // selected.
        for (EdgeIterator it = ctx.getSelectedEdges(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            LabelGroup route = routeState.routeOf(edge);
            if (route != null && route.isEligible() && !route.isDone()
                    && set.add(route))
                collectNodeLabels(ctx, route);
        }
    }

    protected void refreshLabels(LayoutContext context) {
        if (!active || currentGroup == null)
            return;
        GraphEdge edge = context.getEdge();
        CandidateList cl = context.getCandidateMap().get(edge);
        if (cl == null)
            return;
        // When the context edge is the group's node edge, the side of its last candidate sets
        // anchor points on every group edge: first points for edges leaving the label node, second
        // points for the rest.
        if (currentGroup.getNodeEdge() == edge) {
            LabelCandidate candidate = (LabelCandidate) cl.get(cl.size() - 1);
            PortSide side = candidate.getSide();
            for (EdgeIterator it = currentGroup.getEdges().iterator(); it
                    .hasNext(); it.advance()) {
                GraphEdge ge = it.next();
                boolean flag = ge.getSource() == currentGroup.getLabelNode();
                List points = anchorPositions(ge, side);
                RouteEntry entry = context.getRouteEntry(ge);
                if (flag)
                    entry.setFirst(points);
                else
                    entry.setSecond(points);
            }
        }
        boolean reversed = context.getGraph().isReversed();
        for (Iterator it = cl.items().iterator(); it.hasNext();) {
            LabelCandidate candidate = (LabelCandidate) it.next();
            PropertyMap props = candidate.properties();
            candidate.setSelected(false);
            candidate.setWeight(0.0);
            boolean touches = context.touches(props);
            boolean opposite = context.isOpposite(props);
            // This is the same filter as in collectCandidates. Without reversal, a candidate that
            // touches or is opposite is dropped; with reversal, only one that is both. Here,
            // trivial and non-trivial groups both reach it.
            if ((touches || opposite)
                    && !(reversed && (!touches || !opposite)))
                continue;
            if (candidate.getPosition() != null && candidate.getAnchor() != null) {
                if (visited.add(candidate)) {
                    candidates.add(candidate);
                }
            }
        }
    }

    /**
     * Returns three points for the given side: one with offset 0 and two offset by the edge
     * style's gap. Any other side, or null, yields an empty list.
     */
    private List anchorPositions(GraphEdge edge, PortSide side) {
        List result = new ArrayList();
        double gap = session().getRouteState().styleOf(edge)
                .getStyleOptions().getGap();
        if (side == PortSide.RIGHT) {
            result.add(LayoutPoint.of(0.0, 0.0, 1, 0.0));
            result.add(LayoutPoint.of(0.0, 0.0, 4, gap));
            result.add(LayoutPoint.of(0.0, 0.0, 8, gap));
        }
        if (side == PortSide.BOTTOM) {
            result.add(LayoutPoint.of(0.0, 0.0, 4, 0.0));
            result.add(LayoutPoint.of(0.0, 0.0, 1, gap));
            result.add(LayoutPoint.of(0.0, 0.0, 2, gap));
        }
        if (side == PortSide.TOP) {
            result.add(LayoutPoint.of(0.0, 0.0, 2, 0.0));
            result.add(LayoutPoint.of(0.0, 0.0, 4, gap));
            result.add(LayoutPoint.of(0.0, 0.0, 8, gap));
        }
        if (side == PortSide.LEFT) {
            result.add(LayoutPoint.of(0.0, 0.0, 8, 0.0));
            result.add(LayoutPoint.of(0.0, 0.0, 1, gap));
            result.add(LayoutPoint.of(0.0, 0.0, 2, gap));
        }
        return result;
    }

    /**
     * One point at the origin whose side 255 marks it undefined.
     */
    private static List defaultPositions() {
        ArrayList result = new ArrayList();
        result.add(LayoutPoint.of(0.0, 0.0, 255, 0.0));
        return result;
    }

    /**
     * Per node, groups edges that share a label key and returns only the groups that need
     * rerouting. Close fit edges become plain labels instead, and the other groups are placed
     * directly or dropped.
     */
    static ArrayList findLabelGroups(final GraphLayout layout,
            final RouteState routeState, final EdgeLabelMap labelMap) {
        ArrayList groups = new ArrayList();
        GraphNode nodes[] = layout.getNodes();
        for (int i = 0; i < nodes.length; i++) {
            GraphNode node = nodes[i];
            ArrayList keys = new ArrayList();
            HashMap groupsByKey = new HashMap();
            // keys met more than once at this node
            HashSet validKeys = new HashSet();
            for (EdgeIterator it = node.incomingEdges(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                // Incoming edges use their true key and outgoing ones their false key. A key seen
                // only once at the node is ignored below.
                Object key = routeState.labelKey(edge, true);
                if (key != null) {
                    if (!groupsByKey.containsKey(key)) {
                        groupsByKey.put(key, new EdgeIteratorImpl());
                        keys.add(key);
                    } else
                        validKeys.add(key);
                    ((EdgeIteratorImpl) groupsByKey.get(key)).add(edge);
                }
            }
            for (EdgeIterator it = node.outgoingEdges(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                // When the reversed-edge test below skips an edge, its key is still marked as
                // repeated.
                Object key = routeState.labelKey(edge, false);
                if (key != null) {
                    // a reversed edge keyed alike at both ends is not added twice
                    if (!edge.isReverse()
                            || !key.equals(routeState.labelKey(edge, true))) {
                        if (!groupsByKey.containsKey(key)) {
                            groupsByKey.put(key, new EdgeIteratorImpl());
                            keys.add(key);
                        } else
                            validKeys.add(key);
                        ((EdgeIteratorImpl) groupsByKey.get(key)).add(edge);
                    } else
                        validKeys.add(key);
                }
            }
            for (Iterator it = keys.iterator(); it.hasNext();) {
                Object key = it.next();
                if (!validKeys.contains(key))
                    continue;
                EdgeIteratorImpl edges = (EdgeIteratorImpl) groupsByKey
                        .get(key);
                EdgeIteratorImpl fitEdges = new EdgeIteratorImpl();
                EdgeIteratorImpl matchedEdges = new EdgeIteratorImpl();
                for (EdgeIterator edgeIt = edges.iterator(); edgeIt.hasNext(); edgeIt
                        .advance()) {
                    GraphEdge edge = edgeIt.next();
                    // Edges whose label map entry names this node go to the matched set, and all
                    // others to the fit set; a null label map sends every edge to fit.
                    NodeLabel nl = labelMap == null ? null
                            : (NodeLabel) labelMap.get(edge);
                    if (nl != null && nl.getNode() == node)
                        matchedEdges.add(edge);
                    else
                        fitEdges.add(edge);
                }
                // Fit edges that all lie close have their key moved from the key slot into a label
                // and form no group. Fit edges that do not all lie close form a group.
                if (fitEdges.size() > 1) {
                    if (fitsWithin(fitEdges, layout, routeState)) {
                        for (EdgeIterator edgeIt2 = fitEdges.iterator(); edgeIt2
                                .hasNext(); edgeIt2.advance()) {
                            GraphEdge ge = edgeIt2.next();
                            Object srcKey = routeState.labelKey(ge, true);
                            boolean srcFound = key.equals(srcKey);
                            if (srcFound) {
                                routeState.setLabelKey(ge, null, true);
                                routeState.putLabel(ge, srcKey, true);
                            }
                            Object tgtKey = routeState.labelKey(ge, false);
                            boolean tgtFound = key.equals(tgtKey);
                            if (tgtFound) {
                                routeState.setLabelKey(ge, null, false);
                                routeState.putLabel(ge, tgtKey, false);
                            }
                        }
                    } else {
                        LabelGroup group = createGroup(routeState, node,
                                fitEdges, false, false, key);
                        if (group != null)
                            groups.add(group);
                    }
                }
                // Only sets of at least two edges become groups.
                if (matchedEdges.size() > 1) {
                    LabelGroup group = createGroup(routeState, node,
                            matchedEdges, true, false, key);
                    if (group != null)
                        groups.add(group);
                }
            }
        }
        ArrayList result = new ArrayList();
        if (!groups.isEmpty()) {
            PlacementTracker tracker = new PlacementTracker(layout);
            for (Iterator it = groups.iterator(); it.hasNext();) {
                LabelGroup group = (LabelGroup) it.next();
                // Groups needing reroute are returned. The others are placed at once if their
                // anchor edge ends at the group node, and otherwise dropped.
                if (needsReroute(group, routeState, tracker, layout, labelMap)) {
                    result.add(group);
                    continue;
                }
                GraphEdge anchorEdge = pickAnchorEdge(group);
                if (isTargetSide(anchorEdge, group.getNode()))
                    applyPlacement(group, routeState);
            }
            tracker.reset();
        }
        return result;
    }

    /**
     * Returns the first unreversed edge, or else the first edge.
     */
    private static GraphEdge pickAnchorEdge(LabelGroup group) {
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge e = it.next();
            if (!e.isReverse())
                return e;
        }
        return group.getEdges().first();
    }

    /**
     * True when, for every edge, the center distance minus style width and height is at most 150;
     * an edge without a style uses the raw distance, and an empty set fits. Example: centers 200
     * apart with width 30 and height 25 give 145, which fits.
     */
    private static boolean fitsWithin(EdgeIteratorImpl incomingEdges,
            GraphLayout layout, RouteState routeState) {
        for (EdgeIterator it = incomingEdges.iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            double dist = NodeGeometry.centerOf(layout, edge.getSource())
                    .distanceTo(NodeGeometry.centerOf(layout, edge.getTarget()));
            SegmentStyle style = routeState.styleOf(edge);
            if (style != null)
                dist = dist - style.getWidth() - style.getHeight();
            if (dist > 150.0)
                return false;
        }
        return true;
    }

    /**
     * Each style is copied before transferLabel so that the old style can still be read from
     * routeState; the copy is installed afterwards.
     */
    private static void applyPlacement(LabelGroup group,
            RouteState routeState) {
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            SegmentStyle copy = routeState.styleOf(edge).copy();
            transferLabel(edge, group, copy, routeState);
            routeState.setStyle(edge, copy);
        }
    }

    /**
     * Detaches the edge from both groups and carries width, height and points from the old style
     * into the copy.
     */
    private static void transferLabel(GraphEdge edge, LabelGroup group,
            SegmentStyle copy, RouteState routeState) {
        routeState.unplace(edge);
        group.removeEdge(edge);
        LabelGroup otherGroup = routeState.getOtherGroup(edge);
        if (otherGroup != null)
            otherGroup.removeEdge(edge);
        SegmentStyle oldStyle = routeState.styleOf(edge);
        copy.setWidth(oldStyle.getWidth());
        copy.setHeight(oldStyle.getHeight());
        List points = oldStyle.getPoints();
        // With no old points, the copy keeps the points copy() gave it.
        if (points == null || points.isEmpty())
            return;
        // The copy gets a new point list holding the same elements.
        PointList oldCopy = new PointList();
        for (Iterator oldIt = points.iterator(); oldIt.hasNext();)
            oldCopy.addItem(oldIt.next());
        copy.setPoints(oldCopy);
    }

    /**
     * Returns false only when the group is not trivial, no edge can move on a placed node, and
     * every edge is placed, has no label map entry, reaches a distinct neighbor, runs in the
     * anchor edge's direction relative to the node, and belongs to this group.
     */
    private static boolean needsReroute(LabelGroup group,
            RouteState routeState, PlacementTracker tracker,
            GraphLayout layout, EdgeLabelMap labelMap) {
        if (group.isTrivial())
            return true;
        GraphNode node = group.getNode();
        if (tracker.isPlaced(node)) {
            for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                if (canMove(edge, node, layout.getNodeBounds(node),
                        routeState))
                    return true;
            }
        }
        GraphEdge anchorEdge = pickAnchorEdge(group);
        boolean outgoing = isSourceSide(anchorEdge, node);
        HashSet otherTargets = new HashSet();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (labelMap != null && labelMap.get(edge) != null)
                return true;
            if (!routeState.isPlaced(edge))
                return true;
            // Two edges to the same neighbor force a reroute.
            if (!otherTargets.add(edge.otherEnd(node)))
                return true;
            if ((outgoing && !isSourceSide(edge, node))
                    || (!outgoing && !isTargetSide(edge, node))
                    || routeState.routeOf(edge) != group)
                return true;
        }
        return false;
    }

    /**
     * False when there are no positions; true only if every position passes EdgeChecker.check
     * against the node bounds.
     */
    private static boolean canMove(GraphEdge edge, GraphNode node,
            Rect2D bounds, RouteState routeState) {
        EdgeLabelSet labels = routeState.labelOf(edge);
        boolean outgoing = isSourceSide(edge, node);
        List positions = labels.positions(outgoing);
        if (positions == null || positions.isEmpty())
            return false;
        for (Iterator it = positions.iterator(); it.hasNext();)
            if (!EdgeChecker.check(bounds, labels, (LayoutPoint) it.next(),
                    outgoing))
                return false;
        return true;
    }

    private static boolean isSourceSide(GraphEdge edge, GraphNode node) {
        return edge.getSource() == node;
    }

    private static boolean isTargetSide(GraphEdge edge, GraphNode node) {
        return edge.getTarget() == node;
    }

    /**
     * The direction is horizontal when dx exceeds dy and vertical otherwise, so a tie counts as
     * vertical. Example: from (0,0), (10,3) gives 4, (-10,3) gives 8, (3,10) gives 2 and (3,-10)
     * gives 1.
     */
    private static byte directionBetween(Point2D p1, Point2D p2) {
        double dx = Math.abs(p1.x() - p2.x());
        double dy = Math.abs(p1.y() - p2.y());
        if (dy < dx) {
            if (p1.x() < p2.x())
                return (byte) 4;
            return (byte) 8;
        }
        if (p1.y() < p2.y())
            return (byte) 2;
        return (byte) 1;
    }

    /**
     * Maps each node to entries for point keys seen more than once there, in order of first sight;
     * nodes with none are left out.
     */
    static HashMap buildLabelMap(final GraphLayout layout,
            final RouteState routeState) {
        GraphNode nodes[] = layout.getNodes();
        HashMap result = new HashMap();
        for (int i = 0; i < nodes.length; i++) {
            GraphNode node = nodes[i];
            ArrayList keys = new ArrayList();
            HashMap entries = new HashMap();
            // keys met more than once at this node
            HashSet set = new HashSet();
            for (EdgeIterator edges = node.incomingEdges(); edges.hasNext(); edges
                    .advance()) {
                GraphEdge edge = edges.next();
                Object key = routeState.pointKey(edge, true);
                if (key != null) {
                    if (!entries.containsKey(key)) {
                        LabelEntry entry = new LabelEntry(key);
                        entries.put(key, entry);
                        keys.add(entry);
                    } else
                        set.add(key);
                    ((LabelEntry) entries.get(key)).edges.add(edge);
                }
            }
            for (EdgeIterator edges = node.outgoingEdges(); edges.hasNext(); edges
                    .advance()) {
                GraphEdge edge = edges.next();
                Object key = routeState.pointKey(edge, false);
                if (key != null) {
                    // A reversed outgoing edge whose two point keys match is not added, but its
                    // key still counts as repeated.
                    if (!edge.isReverse()
                            || !key.equals(routeState.pointKey(edge, true))) {
                        if (!entries.containsKey(key)) {
                            LabelEntry entry = new LabelEntry(key);
                            entries.put(key, entry);
                            keys.add(entry);
                        } else
                            set.add(key);
                        ((LabelEntry) entries.get(key)).edges.add(edge);
                    } else
                        set.add(key);
                }
            }
            for (Iterator it = keys.iterator(); it.hasNext();) {
                LabelEntry entry = (LabelEntry) it.next();
                if (!set.contains(entry.key))
                    it.remove();
            }
            if (!keys.isEmpty())
                result.put(node, keys);
        }
        return result;
    }

    /**
     * For each repeated key, either pins all its placed edges to one slot position or, when no
     * slot is found, builds fit and matched groups.
     */
    static void assignLabelSlots(GraphLayout layout, EdgeOptions edgeOptions,
            RouteState routeState, EdgeLabelMap labelMap, HashMap labelMap2,
            ArrayList groups) {
        if (labelMap2.isEmpty())
            return;
        LabelMapType labelGroups = layout
                .getLabelMapType(LayoutProperties.LABEL_GROUPS);
        NodeSlots nodeSlots = new NodeSlots(edgeOptions, labelGroups);
        ElementCursor cursor = layout.getNodeCursor();
        while (cursor.hasNext()) {
            GraphNode node = cursor.current();
            ArrayList entries = (ArrayList) labelMap2.get(node);
            if (entries != null) {
                for (Iterator it = entries.iterator(); it.hasNext();) {
                    LabelEntry entry = (LabelEntry) it.next();
                    Object key = entry.key;
                    EdgeIteratorImpl edges = entry.edges;
                    LayoutPoint position = nodeSlots.position(edges, node,
                            layout, routeState, key);
                    if (position != null) {
                        // One collection is shared by all edges of the entry.
                        Collection pl = new PointList();
                        pl.add(position);
                        for (EdgeIterator edgeIt = edges.iterator(); edgeIt
                                .hasNext(); edgeIt.advance()) {
                            GraphEdge edge = edgeIt.next();
                            if (routeState.isPlaced(edge)) {
                                // The true side is used only when the edge leaves this node with
                                // this key at its true end; otherwise the false side is used.
                                boolean srcSide = edge.getSource() == node
                                        && key.equals(routeState.pointKey(edge,
                                                true));
                                routeState.setPoints(edge,
                                        (PlacementSlot) null, srcSide);
                                routeState.setPoints(edge, pl, srcSide);
                                // An edge with this node and key at both ends also gets the
                                // position on its false side.
                                if (srcSide && edge.getTarget() == node
                                        && key.equals(routeState.pointKey(
                                                edge, false))) {
                                    routeState.setPoints(edge, (PlacementSlot) null, srcSide);
                                    routeState.setPoints(edge, pl, false);
                                }
                            }
                        }
                        // Skips to the next entry; the cursor still advances below.
                        continue;
                    }
                    EdgeIteratorImpl fitEdges = new EdgeIteratorImpl();
                    EdgeIteratorImpl matchedEdges = new EdgeIteratorImpl();
                    for (EdgeIterator edgeIt = edges.iterator(); edgeIt
                            .hasNext(); edgeIt.advance()) {
                        GraphEdge edge = edgeIt.next();
                        NodeLabel nl = labelMap == null ? null
                                : (NodeLabel) labelMap.get(edge);
                        if (nl != null && nl.getNode() == node)
                            matchedEdges.add(edge);
                        else
                            fitEdges.add(edge);
                    }
                    LabelGroup fitGroup = createGroup(routeState, node,
                            fitEdges, false, true, key);
                    // By the time the size test drops a single-edge group, createGroup has already
                    // registered it with routeState.
                    if (fitGroup != null && fitEdges.size() > 1)
                        groups.add(fitGroup);
                    LabelGroup matchedGroup = createGroup(routeState, node,
                            matchedEdges, true, true, key);
                    if (matchedGroup != null && matchedEdges.size() > 1)
                        groups.add(matchedGroup);
                }
            }
            cursor.advance();
        }
    }

    /**
     * All groups share one LabelPlacer, finished once after the last group.
     */
    static void placeAll(GraphLayout layout, PlacementTracker tracker,
            EdgeOptions options, RouteState routeState, EdgeLabelMap labelMap,
            ArrayList groups) {
        if (groups.isEmpty())
            return;
        LabelPlacer labelPlacer = new LabelPlacer(layout, tracker, options);
        for (Iterator it = groups.iterator(); it.hasNext();) {
            LabelGroup group = (LabelGroup) it.next();
            placeOneLabel(layout, options, routeState, group, labelPlacer,
                    labelMap);
        }
        labelPlacer.finish(layout);
    }

    /**
     * Returns null for an empty set or one with no placed edge; otherwise the new group is
     * registered with routeState.
     */
    private static LabelGroup createGroup(final RouteState routeState,
            final GraphNode node, EdgeIteratorImpl edges, boolean hasFit,
            boolean hasPlacement, Object key) {
        if (edges.isEmpty())
            return null;
        boolean flag = false;
        for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
            GraphEdge edge = it.next();
            if (routeState.isPlaced(edge)) {
                flag = true;
                break;
            }
        }
        if (!flag)
            return null;
        LabelGroup lg = new LabelGroup(node, edges, hasFit, hasPlacement, key,
                routeState);
        routeState.register(lg);
        return lg;
    }

    private static EdgeIteratorImpl unplacedEdges(LabelGroup group,
            RouteState routeState) {
        EdgeIteratorImpl edges = new EdgeIteratorImpl();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (!routeState.isPlaced(edge))
                edges.add(edge);
        }
        return edges;
    }

    private static void placeOneLabel(GraphLayout layout,
            EdgeOptions edgeOptions, RouteState routeState, LabelGroup group,
            LabelPlacer labelPlacer, EdgeLabelMap labelMap) {
        EdgeIteratorImpl unplaced = unplacedEdges(group, routeState);
        // Nothing is done when none of the group's edges is placed.
        if (unplaced.size() == group.getEdges().size())
            return;
        PlacementRuleBase placementRule = edgeOptions.getPlacementRules()
                .getRule();
        FixedPlacementRule fixedRule = null;
        if (placementRule instanceof FixedPlacementRule)
            fixedRule = (FixedPlacementRule) placementRule;
        GraphNode sharedNode = group.getNode();
        EdgeIteratorImpl sharedEdges = group.getEdges();
        double spacing = 0.0;
        // spacing is the largest width among placed source edges and the largest height among
        // placed target edges; an edge that is both contributes both.
        for (EdgeIterator it = sharedEdges.iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (routeState.isPlaced(edge)) {
                SegmentStyle style = routeState.styleOf(edge);
                if (group.isSourceEdge(edge))
                    spacing = Math.max(spacing, style.getWidth());
                if (group.isTargetEdge(edge))
                    spacing = Math.max(spacing, style.getHeight());
            }
        }
        // 255 stands for an undefined direction
        int direction = 255;
        List candidatePositions;
        if (!unplaced.isEmpty()) {
            candidatePositions = new ArrayList();
            List positions = collectPositions(group, new RoutePositions(
                    layout, routeState));
            Rect2D availableBounds = computeBounds(group, layout, labelMap);
            // A new path is built when the shared prefix has at most two points, when its first
            // step is shorter than the widest placed edge needs, or whenever label bounds exist.
            boolean buildFresh = positions.size() <= 2
                    || spacing(positions) < spacing || availableBounds != null;
            if (buildFresh) {
                double bestDistance = Double.MAX_VALUE;
                for (EdgeIterator it = unplaced.iterator(); it.hasNext(); it
                        .advance()) {
                    GraphEdge edge = it.next();
                    Point2D[] pts = candidatePoints(edge, group,
                            layout.getNodeCenters(edge));
                    Point2D pointAB = snapToRect(pts[1],
                            availableBounds);
                    double dist = Point2D.distance(pts[0], pointAB);
                    // Keeps the unplaced edge whose first point lies nearest its snapped second
                    // point. The list is rebuilt only on a strict improvement, so ties keep the
                    // earlier edge.
                    if (dist < bestDistance) {
                        bestDistance = dist;
                        candidatePositions.clear();
                        candidatePositions.add(pts[0]);
                        // With more than two points and no bounds, the snapped point is used as
                        // is; otherwise the halfway point between the first point and it is used.
                        if (pts.length > 2 && availableBounds == null)
                            candidatePositions.add(pointAB);
                        else
                            candidatePositions
                                    .add(Point2D.mid(pts[0], pointAB));
                        // direction stays 255 when the shared-prefix branch or the all-placed
                        // branch is taken.
                        direction = directionBetween(pts[0], pointAB);
                    }
                }
            } else {
                // The last shared point is never taken. With 6 shared points at most 4 are used;
                // with 3, at most 2.
                int target = Math.min(4, positions.size() - 1);
                Rect2D nodeRect = layout.getNodeBounds(sharedNode);
                Rect2D surroundingRect = new Rect2D(nodeRect.x() - 100.0,
                        nodeRect.y() - 100.0, nodeRect.width() + 200.0,
                        nodeRect.height() + 200.0);
                for (Iterator it = positions.iterator(); it.hasNext()
                        && candidatePositions.size() < target;) {
                    Point2D pt = (Point2D) it.next();
                    // The first two points are always kept. From the third on, the scan stops at
                    // the first point outside the node bounds widened by 100 on every side; a node
                    // at (0,0) sized 50x40 gives the box (-100,-100) sized 250x240.
                    if (candidatePositions.size() >= 2
                            && !surroundingRect.contains(pt))
                        break;
                    candidatePositions.add(pt);
                }
            }
        } else
            candidatePositions = collectPositions(group,
                    new FallbackPositions(routeState));
        boolean noPositions = candidatePositions.isEmpty();
        Point2D label;
        if (noPositions) {
            label = labelPlacer.placeLabel(group, layout, routeState,
                    spacing);
        } else {
            // assignPositions must run while candidatePositions still holds the label point,
            // because it trims each edge's saved points by the full count. The last entry is
            // removed only afterwards and becomes the label location.
            assignPositions(routeState, group, candidatePositions);
            label = (Point2D) candidatePositions.remove(candidatePositions
                    .size() - 1);
        }
        GraphNode labelNode = routeState.nodeAt(label);
        labelPlacer.commitPlacement(labelNode, layout, fixedRule);
        group.setLabelNode(labelNode);
        // This is measured after the label point was removed, so it is the gap between the first
        // two remaining points, or 0 when fewer than two remain.
        double labelSize = spacing(candidatePositions);
        List anchorPath = new PointList();
        anchorPath.add(LayoutPoint.of(0.0, 0.0, direction));
        for (EdgeIterator it = sharedEdges.iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (!routeState.isPlaced(edge))
                continue;
            SegmentStyle style = routeState.styleOf(edge);
            SegmentStyle copy = style.copy();
            if (group.isSourceEdge(edge)) {
                layout.setAnchor(edge, labelNode, edge.getTarget());
                // When every edge is placed, the value becomes 0 and no anchor path is set.
                // Otherwise it shrinks by labelSize and stops at 0; for example, 40 - 15 gives 25
                // and 10 - 15 gives 0.
                double newWidth = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                        style.getWidth() - labelSize);
                copy.setHeight(newWidth);
                if (newWidth > 0.0)
                    routeState.setPoints(edge, anchorPath, true);
                if (group.isTargetEdge(edge)) {
                    layout.setAnchor(edge, edge.getSource(), labelNode);
                    double newHeight = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                            style.getHeight() - labelSize);
                    copy.setWidth(newHeight);
                    if (newHeight > 0.0)
                        routeState.setPoints(edge, anchorPath, false);
                }
            } else {
                layout.setAnchor(edge, edge.getSource(), labelNode);
                double newHeight = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                        style.getHeight() - labelSize);
                if (routeState.routeOf(edge) == group) {
                    // transferLabel reads the old style from routeState, so it must run before
                    // setStyle installs the copy. It also sets the copy's width and height, and
                    // the next line overrides the height.
                    transferLabel(edge, group, copy, routeState);
                    copy.setHeight(newHeight);
                    if (newHeight > 0.0)
                        routeState.setPoints(edge, anchorPath, true);
                } else {
                    copy.setWidth(newHeight);
                    if (newHeight > 0.0)
                        routeState.setPoints(edge, anchorPath, false);
                }
            }
            routeState.setStyle(edge, copy);
        }
        GraphEdge infoEdge = routeState.createEdge(sharedNode, labelNode);
        // A fully placed group joins the label node directly; otherwise the edge follows the
        // remaining candidates and ends at the label node center.
        if (unplaced.isEmpty()) {
            routeState.setDirect(infoEdge, true);
        } else {
            routeState.setDirect(infoEdge, false);
            PointList pathList = new PointList(candidatePositions);
            pathList.add(layout.getNodeCenter(labelNode));
            layout.setLabelPath(infoEdge, pathList);
        }
        group.setLabelEdge(infoEdge);
        routeState.setRoute(infoEdge, group);
        // The info edge gets its own style only when every edge is placed. With no candidates
        // left, its points are cleared and its side is set to 3.
        if (unplaced.isEmpty()) {
            SegmentStyle style = edgeOptions.getStyle(sharedEdges.first())
                    .copy();
            style.setHeight(spacing);
            style.setFixed(group.isTrivial());
            style.getStyleOptions().setMinWidth(10.0);
            style.getStyleOptions().setMinHeight(5.0);
            if (candidatePositions.isEmpty()) {
                style.setPoints((List) null);
                style.setSide((byte) 3);
            } else
                style.setPoints(candidatePositions);
            routeState.setStyle(infoEdge, style);
            if (group.isTrivial()) {
                // For trivial groups the info edge gets the node label, and each member edge's
                // entry is set to null.
                labelMap.put(infoEdge, new NodeLabel(sharedNode));
                for (EdgeIterator it = group.getEdges().iterator(); it
                        .hasNext(); it.advance())
                    labelMap.put(it.next(), null);
            }
        }
    }

    /**
     * Distance between the first two points, or 0 with fewer than two.
     */
    private static double spacing(List positions) {
        if (positions.size() < 2)
            return 0.0;
        return Point2D.distance((Point2D) positions.get(0),
                (Point2D) positions.get(1));
    }

    /**
     * Clamps each axis into the rectangle, e.g. (15,-3) against (0,0) sized 10x10 gives (10,0). A
     * null rectangle or a contained point returns the same point.
     */
    private static Point2D snapToRect(Point2D pt, Rect2D bounds) {
        if (bounds == null || bounds.contains(pt))
            return pt;
        double bx = pt.x();
        if (bx < bounds.x())
            bx = bounds.x();
        else if (bx > bounds.x() + bounds.width())
            bx = bounds.x() + bounds.width();
        double by = pt.y();
        if (by < bounds.y())
            by = bounds.y();
        else if (by > bounds.y() + bounds.height())
            by = bounds.y() + bounds.height();
        return new Point2D(bx, by);
    }

    /**
     * Accepts AWT Insets or Margins per node; returns null when the map is missing.
     */
    private static Margins getInsets(GraphNode node, GraphLayout layout) {
        LabelMapType map = layout.getLabelMapType(LayoutKeys.INSETS);
        if (map == null)
            return null;
        if (map.get(node) instanceof Insets)
            return new Margins((Insets) map.get(node));
        else
            return (Margins) map.get(node);
    }

    /**
     * Node bounds shrunk by the insets, e.g. (10,20) sized 100x60 with 4 left and right and 5 top
     * and bottom gives (14,25) sized 92x50.
     */
    private static Rect2D getLabelBounds(GraphNode node,
            GraphLayout layout) {
        Rect2D nb = layout.getNodeBounds(node);
        Margins insets = getInsets(node, layout);
        if (insets == null)
            return nb;
        return new Rect2D(nb.x + insets.left, nb.y + insets.top,
                nb.width - insets.left - insets.right, nb.height
                        - insets.top - insets.bottom);
    }

    /**
     * Returns the overlap of the label-node rectangles of all mapped edges, or null for trivial
     * groups, a missing map, or no mapped edge. Example: (0,0) and (50,20), both 100x100, give
     * (50,20) sized 50x80. Disjoint rectangles give a negative width or height.
     */
    private static Rect2D computeBounds(LabelGroup group,
            GraphLayout layout, LabelMapType labelMap) {
        if (group.isTrivial() || labelMap == null)
            return null;
        double east = -Double.MAX_VALUE;
        double west = Double.MAX_VALUE;
        double south = -Double.MAX_VALUE;
        double north = Double.MAX_VALUE;
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            NodeLabel slot = (NodeLabel) labelMap.get(edge);
            if (slot != null) {
                Rect2D rect = getLabelBounds(slot.getNode(), layout);
                east = Math.max(east, rect.x());
                south = Math.max(south, rect.y());
                west = Math.min(west, rect.x() + rect.width());
                north = Math.min(north, rect.y() + rect.height());
            }
        }
        if (east > -Double.MAX_VALUE)
            return new Rect2D(east, south, west - east, north
                    - south);
        return null;
    }

    /**
     * Drops as many leading saved points as there are positions, after orienting them with
     * candidatePoints. Edges leaving the group node keep the rest in order, others in reverse; 5
     * saved points and 2 positions keep indices 2,3,4 or 4,3,2.
     */
    private static void assignPositions(RouteState routeState,
            LabelGroup group, List positions) {
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (!routeState.isPlaced(edge))
                continue;
            SegmentStyle style = routeState.styleOf(edge);
            List savedPositions = style.getPoints();
            if (savedPositions == null || savedPositions.isEmpty())
                continue;
            Point2D savedPoints[] = candidatePoints(edge, group,
                    savedPositions);
            ArrayList candidates = new ArrayList();
            if (edge.getSource() == group.getNode()) {
                for (int j = positions.size(); j < savedPoints.length; j++) {
                    candidates.add(savedPoints[j]);
                }
            } else {
                for (int j = savedPoints.length - 1; j >= positions.size(); j--) {
                    candidates.add(savedPoints[j]);
                }
            }
            SegmentStyle styleUpdated = style.copy();
            styleUpdated.setPoints(candidates);
            routeState.setStyle(edge, styleUpdated);
        }
    }

    /**
     * Returns the prefix shared by every accepted edge, each oriented by candidatePoints; p,q,r,s
     * and p,q,x give p,q. An accepted edge with no saved points, or a mismatch at the first point,
     * yields an empty list.
     */
    private static List collectPositions(LabelGroup group,
            PositionSource source) {
        ArrayList positions = new ArrayList();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (!source.accepts(edge))
                continue;
            List savedPositions = source.positionsFor(edge);
            if (savedPositions == null || savedPositions.isEmpty()) {
                positions.clear();
                break;
            }
            Point2D[] savedPoints = candidatePoints(edge, group,
                    savedPositions);
            if (positions.isEmpty()) {
                for (int j = 0; j < savedPoints.length; j++)
                    positions.add(savedPoints[j]);
            } else {
                // cut the common prefix at the first point this edge does not share
                for (int j = 0; j < positions.size(); j++) {
                    Point2D saved = (Point2D) positions.get(j);
                    if (saved == null)
                        continue;
                    if (j <= savedPoints.length - 1
                            && nearlyEqual(saved, savedPoints[j]))
                        continue;
                    // Null marks the cut, and nulls are removed at the end.
                    for (int k = j; k < positions.size(); k++)
                        positions.set(k, null);
                    break;
                }
            }
            if (!positions.isEmpty() && positions.get(0) == null) {
                positions.clear();
                break;
            }
        }
        if (!positions.isEmpty())
            for (Iterator it = positions.iterator(); it.hasNext();)
                if (it.next() == null)
                    it.remove();
        return positions;
    }

    /**
     * Edges for which isSourceEdge holds keep their order, and others are reversed; a,b,c becomes
     * c,b,a.
     */
    private static Point2D[] candidatePoints(GraphEdge edge,
            LabelGroup group, List savedPositions) {
        Point2D[] savedPoints = new Point2D[savedPositions.size()];
        boolean fwd = group.isSourceEdge(edge);
        int start = fwd ? 0 : savedPositions.size() - 1;
        for (Iterator it = savedPositions.iterator(); it.hasNext(); start += fwd ? 1
                : -1)
            savedPoints[start] = (Point2D) it.next();
        return savedPoints;
    }

    /**
     * Both axes must differ by less than EPSILON.
     */
    private static boolean nearlyEqual(Point2D pt1, Point2D pt2) {
        return Math.abs(pt1.x() - pt2.x()) < EPSILON
                && Math.abs(pt1.y() - pt2.y()) < EPSILON;
    }

    /**
     * For each eligible group, reconnects every other edge of the label node to the group node,
     * joining its path with the node edge's path, then removes the label node.
     */
    static void rerouteGroups(final GraphLayout layout,
            RouteState routeState) {
        if (!routeState.isActive())
            return;
        for (Iterator it = routeState.getRoutes().iterator(); it.hasNext();) {
            LabelGroup group = (LabelGroup) it.next();
            if (!group.isEligible())
                continue;
            GraphNode node = group.getNode();
            GraphNode labelNode = group.getLabelNode();
            GraphEdge labelEdge = group.getNodeEdge();
            PointList anchorPath = layout.getNodeCenters(labelEdge);
            for (EdgeIterator edgeIt = new EdgeIteratorImpl(
                    labelNode.edgeList()).iterator(); edgeIt.hasNext(); edgeIt
                    .advance()) {
                GraphEdge edge = edgeIt.next();
                if (edge == labelEdge)
                    continue;
                PointList pathBC = layout.getNodeCenters(edge);
                // Edges leaving the label node get the node edge's path followed by their own;
                // edges entering it get their own followed by the node edge's.
                if (edge.getSource() == labelNode) {
                    PointList anchorCopy = new PointList(anchorPath);
                    anchorCopy.addAll(pathBC);
                    layout.setAnchor(edge, node, edge.getTarget());
                    layout.setLabelPath(edge, anchorCopy);
                } else {
                    ListNode listNode = anchorPath.first();
                    while (listNode != null) {
                        pathBC.add(listNode.value());
                        listNode = listNode.next();
                    }
                    layout.setAnchor(edge, edge.getSource(), node);
                    layout.setLabelPath(edge, pathBC);
                }
            }
            // Removal comes last, after every path through the label node has been read.
            layout.removeNode(labelNode);
        }
    }
}
