/*
 * Bundles edges that meet a node under a shared key into LabelGroup routes. Each route is sent
 * through an added label node, then folded back onto the real node. The static steps work on
 * RouteState: buildLabelMap and assignLabelSlots handle repeated point keys, findLabelGroups
 * handles repeated label keys, placeAll gives each group a label node and node edge, and
 * rerouteGroups reconnects through the label node and removes it, so it needs placeAll's results.
 * The instance hooks run during routing and share currentGroup, candidates and visited, which
 * updateSelection rebuilds for each route.
 */
package app.layout;

import app.layout.support.LayoutKeys;
import app.layout.support.PlacementTracker;
import app.geom.Margins;
import app.geom.Point2D;
import app.geom.LayoutRectangle;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.ElementMap;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.ListNode;
import app.reflect.PointList;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class EdgeGroupStage extends LayoutStage {

    /**
     * Per-axis tolerance for nearlyEqual, so path prefixes still match despite rounding: (1, 1)
     * and (1.0000005, 1) count as the same point.
     */
    private static final double EPSILON = 1e-6;

    /**
     * Copied from the route state by layoutGraph. While it is false, every hook returns at once.
     */
    private boolean active;
    /**
     * The route updateSelection last switched to, or null when the current edge has no eligible
     * route. collectCandidates and refreshLabels do nothing while it is null.
     */
    private LabelGroup currentGroup;
    /**
     * Holds the candidates already collected for currentGroup, so a candidate reached from several
     * edges or hooks is listed only once. It is cleared together with candidates on each route
     * change.
     */
    private Set visited;
    /**
     * Ordered candidate list for currentGroup. updateSelection and refreshLabels fill it, and
     * collectCandidates reads it.
     */
    private List candidates;
    /**
     * Set by updateSelection for an edge with an eligible route. collectCandidates offers nothing
     * for self-loops.
     */
    private boolean nonLoop;

    protected void layoutGraph(final LayoutSession session) {
        // The base stage runs first. Label positions are set below only when the route state is
        // active.
        super.layoutGraph(session);
        final RouteState routeState = session.getState();
        active = routeState.isActive();
        if (active) {
            // New collections are made on each active run, so nothing from an earlier run carries
            // over.
            visited = new HashSet();
            candidates = new ArrayList();
            for (Iterator it = routeState.getRoutes().iterator(); it
                    .hasNext();) {
                LabelGroup route = (LabelGroup) it.next();
                if (route.isEligible()) {
                    // Only eligible routes get positions on their node edge. Ineligible ones are
                    // left untouched.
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
        RouteState routeState = getContext().getState();
        LabelGroup route = routeState.routeOf(context.getEdge());
        // An absent or ineligible route clears currentGroup, which turns collectCandidates and
        // refreshLabels into no-ops.
        if (route == null || !route.isEligible()) {
            currentGroup = null;
            return;
        }
        // Set before the route comparison, so it follows the current edge even when the route is
        // unchanged and the lists are kept.
        nonLoop = !context.getEdge().isLoop();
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
                    // Edges already routed, or mapped to another route, are skipped, and their
                    // candidates stay as they are.
                    if (!routeState.isRouted(edge)
                            && routeState.routeOf(edge) == route) {
                        CandidateList cl = null;
                        // Candidates kept by the group take precedence over those in the layout
                        // map.
                        if (route.candidatesFor(edge) != null)
                            cl = route.candidatesFor(edge);
                        else {
                            // The layout map is a fallback here. An edge with no entry there
                            // contributes nothing.
                            LayoutEntry entry = context.getLayoutMap().get(
                                    edge);
                            if (entry != null)
                                cl = entry.candidates;
                        }
                        // Only edges leaving the route node contribute.
                        if (cl != null && edge.source() == route.getNode()) {
                            // The candidate objects are reset in place, so the change is seen
                            // through every list that holds them.
                            ArrayList list = cl.items();
                            for (Iterator it2 = list.iterator(); it2.hasNext();) {
                                LabelCandidate candidate = (LabelCandidate) it2
                                        .next();
                                PropertyMap props = candidate.properties();
                                // Every candidate is reset, including the ones not added.
                                candidate.setSelected(false);
                                candidate.setWeight(0.0);
                                boolean touches = touches(props, edge
                                        .target());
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
        routeState.setSegments(edge, defaultPositions(), false);
        // Collects, in group order, the chosen side's positions of every member edge. This order
        // decides ties in the selection below.
        ArrayList positions = new ArrayList();
        for (EdgeIterator it = route.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge e = it.next();
            EdgeLabelSet els = routeState.labelOf(e);
            // Each edge contributes the positions on the side facing the label node or the route
            // node, and that side's points and slot are then cleared.
            boolean flag = e.source() == route.getLabelNode()
                    || e.source() == route.getNode();
            positions.addAll(els.get(flag));
            // The member's side is cleared only after its positions were added to positions, so
            // the selection below works from that list alone.
            routeState.setSegments(e, null, flag);
            routeState.setPinnedPoint(e, null, flag);
        }
        // With no positions at all, the node edge keeps only the undefined default.
        if (!positions.isEmpty()) {
            LayoutPoint longPos = null, defPos = null;
            // Picks, in order: the first preferred defined position; otherwise the last defined
            // one; otherwise the last preferred undefined one, or the first undefined one if none
            // is preferred. Example: [defined A, undefined preferred U, defined B] yields B, and
            // [undefined U1, undefined preferred U2] yields U2.
            for (Iterator it = positions.iterator(); it.hasNext();) {
                LayoutPoint next = (LayoutPoint) it.next();
                // side 255 marks an undefined position
                boolean flag = next.side() == 255;
                if (next.isPreferred() && !flag) {
                    longPos = next;
                    break;
                } else if (flag) {
                    if (next.isPreferred() || defPos == null)
                        defPos = next;
                } else
                    longPos = next;
            }
            // The undefined fallback is used only when no defined position was seen. Example:
            // [preferred undefined U, defined A] yields A, because a defined position beats any
            // undefined one.
            if (longPos == null)
                longPos = defPos;
            if (longPos != null) {
                ArrayList list = new ArrayList(1);
                list.add(longPos);
                // The node edge's false side keeps the undefined default set above.
                routeState.setSegments(edge, list, true);
            }
        }
    }

    protected void collectCandidates(List result) {
        // Nothing is offered while inactive, or when updateSelection found no eligible route for
        // the current edge.
        if (!active || currentGroup == null)
            return;
        // Candidates are offered only for edges that are no self-loops, and only when the group's
        // label node is the current side node.
        if (nonLoop) {
            LayoutContext ctx = currentContext();
            // Identity check against the current context's end node.
            if (currentGroup.getLabelNode() != ctx.getEndNode())
                return;
            boolean reversed = ctx.isReversed();
            // In a reversed graph only trivial groups offer candidates.
            if (!currentGroup.isTrivial() && reversed)
                return;
            for (Iterator it = candidates.iterator(); it.hasNext();) {
                LabelCandidate candidate = (LabelCandidate) it.next();
                PropertyMap props = candidate.properties();
                // These tests come from the context. They are not the stage's private touches
                // method, which checks the entry lists against one given node.
                boolean touches = ctx.touches(props);
                boolean opposite = ctx.isOpposite(props);
                // Without reversal, a candidate that touches or is opposite is dropped. With
                // reversal (reached here only for trivial groups), a candidate is dropped only
                // when it is both.
                if ((touches || opposite)
                        && !(reversed && (!touches || !opposite)))
                    continue;
                // Accepted candidates are reset before being handed out, so one selected in an
                // earlier round starts unselected. The shared list itself is not changed.
                candidate.setSelected(false);
                candidate.setWeight(0.0);
                // result receives the same candidate objects that candidates holds.
                result.add(candidate);
            }
        }
    }

    /**
     * Drops the per-run collections after the base reset. layoutGraph creates them again on its
     * next active run.
     */
    protected void reset() {
        super.reset();
        currentGroup = null;
        candidates = null;
        visited = null;
    }

    private void collectNodeLabels(LayoutContext ctx, LabelGroup group) {
        // The context's splitter, handed to every SplitTask built below.
        SplitStrategy sc = getContext().getSplitter();
        // list holds a candidate entry for each of the route's edges that has candidates.
        ArrayList list = new ArrayList();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            // The candidate map takes precedence. The layout map's lookup is used only when the
            // candidate map has nothing for the edge.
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
            // Example: entries A, B, C where B's first candidate matches A's. The first pass takes
            // A and B and splits them. The second pass takes C alone and skips the split.
            LabelCandidate first = null;
            // units and entries are sized for the case where every remaining entry matches.
            int count = list.size();
            ArrayList units = new ArrayList(count);
            ArrayList entries = new ArrayList(count);
            for (int j = 0; j < list.size(); j++) {
                EdgeCandidateEntry entry = (EdgeCandidateEntry) list.get(j);
                CandidateList cl = entry.candidates;
                // Only each entry's first candidate is compared, so entries group by how their
                // lists start. Each list therefore needs at least one candidate.
                LabelCandidate candidate = (LabelCandidate) cl.get(0);
                // The first entry sets the reference. Later ones match if they are equal, or if
                // properties and side are equal and, for a non-null side, their positions share a
                // spot.
                if (first == null) {
                    first = candidate;
                    entries.add(entry);
                    // units gets the layout map's entry for each matched edge, in list order and
                    // parallel to entries.
                    units.add(ctx.getLayoutMap().get(entry.edge));
                } else if (first.equals(candidate)
                        || first.properties().equals(candidate.properties())
                        && first.getSide() == candidate.getSide()
                        && (first.getSide() == null || first.getPosition()
                                .equals(candidate.getPosition()))) {
                    units.add(ctx.getLayoutMap().get(entry.edge));
                    entries.add(entry);
                }
            }
            // A single matching unit is not split.
            if (units.size() > 1) {
                PointList split = new PointList();
                // The first task covers all matched units, starting from index 0.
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
        RouteState routeState = getContext().getState();
        HashSet set = new HashSet();
        // Each eligible, unfinished route is handled once per call, however many of its edges are
        // selected.
        for (EdgeIterator it = ctx.getSelectedEdges(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            LabelGroup route = routeState.routeOf(edge);
            // Finished routes are skipped, as in updateSelection, which leaves them with empty
            // lists.
            if (route != null && route.isEligible() && !route.isDone()
                    && set.add(route))
                collectNodeLabels(ctx, route);
        }
    }

    protected void refreshLabels(LayoutContext context) {
        if (!active || currentGroup == null)
            return;
        GraphEdge edge = context.getEdge();
        // Only the candidate map is consulted here, with no layout map fallback. An edge without
        // candidates changes nothing.
        CandidateList cl = context.getCandidateMap().get(edge);
        if (cl == null)
            return;
        // When the context edge is the group's node edge, the side of its last candidate sets
        // anchor points on every group edge: first points for edges leaving the label node, second
        // points for the rest.
        if (currentGroup.getNodeEdge() == edge) {
            // The last candidate in path order gives the side. A side that anchorPositions does
            // not handle gives every group edge an empty list.
            LabelCandidate candidate = (LabelCandidate) cl.get(cl.size() - 1);
            PortSide side = candidate.getSide();
            for (EdgeIterator it = currentGroup.getEdges().iterator(); it
                    .hasNext(); it.advance()) {
                GraphEdge ge = it.next();
                boolean flag = ge.source() == currentGroup.getLabelNode();
                // Each edge gets its own list, because the gap comes from that edge's style.
                List points = anchorPositions(ge, side);
                RouteEntry entry = context.getRouteEntry(ge);
                if (flag)
                    entry.setFirst(points);
                else
                    entry.setSecond(points);
            }
        }
        // Read once for all candidates of the edge.
        boolean reversed = context.isReversed();
        for (Iterator it = cl.items().iterator(); it.hasNext();) {
            LabelCandidate candidate = (LabelCandidate) it.next();
            PropertyMap props = candidate.properties();
            // Every candidate of the edge is reset, including those filtered out below.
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
                // visited is the set updateSelection filled, so candidates it already collected
                // for this route are not added again. New ones are appended after them.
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
        // The gap is read before any side test, so the edge needs a style even when the side
        // matches none of the cases.
        double gap = getContext().getState().styleOf(edge)
                .getStyleInfo().getGap();
        // Each side's first point has offset 0 and the other two have the gap. With gap 5 and
        // NORTH, the offsets are 0, 5, 5.
        if (side == PortSide.NORTH) {
            result.add(LayoutPoint.create(0.0, 0.0, 1, 0.0));
            result.add(LayoutPoint.create(0.0, 0.0, 4, gap));
            result.add(LayoutPoint.create(0.0, 0.0, 8, gap));
        }
        if (side == PortSide.EAST) {
            result.add(LayoutPoint.create(0.0, 0.0, 4, 0.0));
            result.add(LayoutPoint.create(0.0, 0.0, 1, gap));
            result.add(LayoutPoint.create(0.0, 0.0, 2, gap));
        }
        if (side == PortSide.SOUTH) {
            result.add(LayoutPoint.create(0.0, 0.0, 2, 0.0));
            result.add(LayoutPoint.create(0.0, 0.0, 4, gap));
            result.add(LayoutPoint.create(0.0, 0.0, 8, gap));
        }
        if (side == PortSide.WEST) {
            result.add(LayoutPoint.create(0.0, 0.0, 8, 0.0));
            result.add(LayoutPoint.create(0.0, 0.0, 1, gap));
            result.add(LayoutPoint.create(0.0, 0.0, 2, gap));
        }
        return result;
    }

    /**
     * One point at the origin whose side 255 marks it undefined.
     */
    private static List defaultPositions() {
        ArrayList result = new ArrayList();
        result.add(LayoutPoint.create(0.0, 0.0, 255, 0.0));
        return result;
    }

    /**
     * Per node, groups edges that share a label key and returns only the groups that need
     * rerouting. Close fit edges become plain labels instead, and the other groups are placed
     * directly or dropped.
     */
    static ArrayList findLabelGroups(final GraphLayout layout,
            final RouteState routeState, final ElementMap labelMap) {
        // Collects every created group across all nodes before the reroute decision below.
        ArrayList groups = new ArrayList();
        GraphNode nodes[] = layout.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            GraphNode node = nodes[i];
            // For each node, keys keeps the order in which keys were first seen, and groupsByKey
            // holds the edges for each key.
            ArrayList keys = new ArrayList();
            HashMap groupsByKey = new HashMap();
            // keys met more than once at this node
            HashSet validKeys = new HashSet();
            for (EdgeIterator it = node.outgoingEdges(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                // Outgoing edges use their true (source) key and incoming ones their false key. A
                // key seen only once at the node is ignored below.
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
            for (EdgeIterator it = node.incomingEdges(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                // When the self-loop test below skips an edge, its key is still marked as
                // repeated.
                Object key = routeState.labelKey(edge, false);
                // Example: a self-loop at n with key K on both ends is added once, in the outgoing
                // pass. K still counts as repeated, but the loop forms a one-edge set that the
                // size tests below drop.
                if (key != null) {
                    // a self-loop keyed alike at both ends is not added twice
                    if (!edge.isLoop()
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
            // Example: at node n, out-edges e1 and e2 have key K and in-edge e3 has key L. K is
            // repeated, so its two edges are split below. L is skipped.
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
                    // Applies the distance test to all fit edges together, so one edge that is too
                    // far puts the whole set into a group.
                    if (fitsWithin(fitEdges, layout, routeState)) {
                        for (EdgeIterator edgeIt2 = fitEdges.iterator(); edgeIt2
                                .hasNext(); edgeIt2.advance()) {
                            GraphEdge ge = edgeIt2.next();
                            Object srcKey = routeState.labelKey(ge, true);
                            boolean srcFound = key.equals(srcKey);
                            if (srcFound) {
                                // On each end whose key equals this one, the key moves from the
                                // label key to the point key, which buildLabelMap reads. These
                                // edges are then handled as slots instead of a group. A self-loop
                                // keyed alike at both ends is converted on both.
                                routeState.setLabelKey(ge, null, true);
                                routeState.setPointKey(ge, srcKey, true);
                            }
                            Object tgtKey = routeState.labelKey(ge, false);
                            boolean tgtFound = key.equals(tgtKey);
                            if (tgtFound) {
                                routeState.setLabelKey(ge, null, false);
                                routeState.setPointKey(ge, tgtKey, false);
                            }
                        }
                    } else {
                        // Fit groups pass hasFit false, and matched groups below pass true.
                        LabelGroup group = createGroup(routeState, node,
                                fitEdges, false, false, key);
                        if (group != null)
                            groups.add(group);
                    }
                }
                // Only sets of at least two edges become groups.
                if (matchedEdges.size() > 1) {
                    // A key whose edges split into one fit edge and one matched edge yields no
                    // group at all.
                    LabelGroup group = createGroup(routeState, node,
                            matchedEdges, true, false, key);
                    if (group != null)
                        groups.add(group);
                }
            }
        }
        ArrayList result = new ArrayList();
        if (!groups.isEmpty()) {
            // The tracker is created only when there are groups, and it is reset once after all of
            // them.
            PlacementTracker tracker = new PlacementTracker(layout);
            for (Iterator it = groups.iterator(); it.hasNext();) {
                LabelGroup group = (LabelGroup) it.next();
                // Groups needing reroute are returned. The others are placed at once if their
                // anchor edge ends at the group node, and otherwise dropped.
                if (needsReroute(group, routeState, tracker, layout, labelMap)) {
                    // A group that needs rerouting stays registered and is returned for placement.
                    result.add(group);
                    continue;
                }
                GraphEdge anchorEdge = pickAnchorEdge(group);
                // Example: with group node n, an anchor edge x->n gets placed now. An anchor edge
                // n->x leaves the group out of the result and unplaced.
                if (isTargetSide(anchorEdge, group.getNode()))
                    applyPlacement(group, routeState);
            }
            tracker.reset();
        }
        return result;
    }

    /**
     * Returns the first edge that is no self-loop, or else the first edge.
     */
    private static GraphEdge pickAnchorEdge(LabelGroup group) {
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge e = it.next();
            if (!e.isLoop())
                return e;
        }
        // Reached only when every edge is a self-loop.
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
            double dist = layout.getNodeCenter(edge.source())
                    .distanceTo(layout.getNodeCenter(edge.target()));
            SegmentStyle style = routeState.styleOf(edge);
            if (style != null)
                dist = dist - style.getOffset() - style.getHeight();
            // The first edge over 150 ends the test with false.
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
            // Every group edge needs a style here, because copy() is called on it directly.
            SegmentStyle copy = routeState.styleOf(edge).copy();
            transferLabel(edge, group, copy, routeState);
            // The copy is installed after transferLabel has read the old style and taken the edge
            // out of the group.
            routeState.setStyle(edge, copy);
        }
    }

    /**
     * Detaches the edge from both groups and carries width, height and points from the old style
     * into the copy.
     */
    private static void transferLabel(GraphEdge edge, LabelGroup group,
            SegmentStyle copy, RouteState routeState) {
        // unplace comes first. Then the edge leaves this group and, if routeState has one for it,
        // the other group too.
        routeState.unplace(edge);
        group.removeEdge(edge);
        LabelGroup otherGroup = routeState.getOtherGroup(edge);
        if (otherGroup != null)
            otherGroup.removeEdge(edge);
        SegmentStyle oldStyle = routeState.styleOf(edge);
        // Offset and height carry over. Every other setting is whatever copy() produced.
        copy.setOffset(oldStyle.getOffset());
        copy.setHeight(oldStyle.getHeight());
        List points = oldStyle.getBends();
        // With no old points, the copy keeps the points copy() gave it.
        if (points == null || points.isEmpty())
            return;
        // The copy gets a new point list holding the same elements.
        PointList oldCopy = new PointList();
        for (Iterator oldIt = points.iterator(); oldIt.hasNext();)
            oldCopy.add(oldIt.next());
        copy.setBends(oldCopy);
    }

    /**
     * Returns false only when the group is not trivial, no edge can move on a placed node, and
     * every edge is placed, has no label map entry, reaches a distinct neighbor, runs in the
     * anchor edge's direction relative to the node, and belongs to this group.
     */
    private static boolean needsReroute(LabelGroup group,
            RouteState routeState, PlacementTracker tracker,
            GraphLayout layout, ElementMap labelMap) {
        // Trivial groups always need rerouting, before any other test runs.
        if (group.isTrivial())
            return true;
        GraphNode node = group.getNode();
        // The movable-edge test runs only when the tracker reports the group node as placed, and
        // one movable edge is enough.
        if (tracker.isPlaced(node)) {
            for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                    .advance()) {
                GraphEdge edge = it.next();
                if (canMove(edge, node, layout.getBounds(node),
                        routeState))
                    return true;
            }
        }
        GraphEdge anchorEdge = pickAnchorEdge(group);
        // The anchor edge fixes the direction that every edge must share. Example: if the anchor
        // edge leaves the node, any group edge entering the node forces a reroute.
        boolean outgoing = isSourceSide(anchorEdge, node);
        HashSet otherTargets = new HashSet();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            // Any edge with a label map entry forces a reroute. A null map skips this test.
            if (labelMap != null && labelMap.get(edge) != null)
                return true;
            // An unrouted edge forces a reroute, so every edge of a group that returns false is
            // routed.
            if (!routeState.isRouted(edge))
                return true;
            // Two edges to the same neighbor force a reroute.
            if (!otherTargets.add(edge.opposite(node)))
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
            LayoutRectangle bounds, RouteState routeState) {
        EdgeLabelSet labels = routeState.labelOf(edge);
        boolean outgoing = isSourceSide(edge, node);
        // For a self-loop, outgoing is true, so only the positions at its source end are checked.
        List positions = (List) labels.get(outgoing);
        if (positions == null || positions.isEmpty())
            return false;
        for (Iterator it = positions.iterator(); it.hasNext();)
            if (!EdgeChecker.check(bounds, labels, (LayoutPoint) it.next(),
                    outgoing))
                return false;
        return true;
    }

    private static boolean isSourceSide(GraphEdge edge, GraphNode node) {
        return edge.source() == node;
    }

    private static boolean isTargetSide(GraphEdge edge, GraphNode node) {
        return edge.target() == node;
    }

    /**
     * The direction is horizontal when dx exceeds dy and vertical otherwise, so a tie counts as
     * vertical. Example: from (0,0), (10,3) gives 4, (-10,3) gives 8, (3,10) gives 2 and (3,-10)
     * gives 1.
     */
    private static byte directionBetween(Point2D p1, Point2D p2) {
        double dx = Math.abs(p1.getX() - p2.getX());
        double dy = Math.abs(p1.getY() - p2.getY());
        if (dy < dx) {
            if (p1.getX() < p2.getX())
                return (byte) 4;
            return (byte) 8;
        }
        if (p1.getY() < p2.getY())
            return (byte) 2;
        return (byte) 1;
    }

    /**
     * Maps each node to entries for point keys seen more than once there, in order of first sight;
     * nodes with none are left out.
     */
    static HashMap buildLabelMap(final GraphLayout layout,
            final RouteState routeState) {
        GraphNode nodes[] = layout.getNodeArray();
        HashMap result = new HashMap();
        for (int i = 0; i < nodes.length; i++) {
            GraphNode node = nodes[i];
            // keys holds LabelEntry objects in the order first seen, entries maps each key to its
            // entry, and set records keys met again.
            ArrayList keys = new ArrayList();
            HashMap entries = new HashMap();
            // keys met more than once at this node
            HashSet set = new HashSet();
            for (EdgeIterator edges = node.outgoingEdges(); edges.hasNext(); edges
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
            for (EdgeIterator edges = node.incomingEdges(); edges.hasNext(); edges
                    .advance()) {
                GraphEdge edge = edges.next();
                Object key = routeState.pointKey(edge, false);
                if (key != null) {
                    // A self-loop whose two point keys match is not added again, but its key
                    // still counts as repeated.
                    if (!edge.isLoop()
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
            // Entries met only once are removed through the iterator, and the rest keep their
            // order.
            for (Iterator it = keys.iterator(); it.hasNext();) {
                LabelEntry entry = (LabelEntry) it.next();
                if (!set.contains(entry.key))
                    it.remove();
            }
            // Example: at n, outgoing e1 and e2 have point key P and incoming e3 has Q, so n maps
            // to [P: e1, e2]. A node whose keys all occur once is left out.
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
            RouteState routeState, ElementMap labelMap, HashMap entriesByNode,
            ArrayList groups) {
        // Without repeated keys there is nothing to do, and the data provider is not even read.
        if (entriesByNode.isEmpty())
            return;
        LabelMapType labelGroups = (LabelMapType) layout
                .getDataProvider(LayoutProperties.LABEL_GROUPS);
        // position() below returns either a slot point or null for each entry.
        NodeSlots nodeSlots = new NodeSlots(edgeOptions, labelGroups);
        ElementCursor cursor = layout.getNodes();
        while (cursor.hasNext()) {
            // Nodes are walked in the layout's node order. entriesByNode gives each node's
            // repeated point keys in the order they were first seen.
            GraphNode node = cursor.next();
            ArrayList entries = (ArrayList) entriesByNode.get(node);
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
                            // Edges that are not routed are skipped and keep their segments.
                            if (routeState.isRouted(edge)) {
                                // The true side is used only when the edge leaves this node with
                                // this key at its true end; otherwise the false side is used.
                                boolean srcSide = edge.source() == node
                                        && key.equals(routeState.pointKey(edge,
                                                true));
                                // The pin on that end is cleared before the shared slot list
                                // becomes its segments. Example: an edge entering the node with
                                // the key on its false end gets srcSide false. So does an edge
                                // leaving the node whose key is only on its false end.
                                routeState.setPinnedPoint(edge, null, srcSide);
                                routeState.setSegments(edge, pl, srcSide);
                                // An edge with this node and key at both ends also gets the
                                // position on its false side.
                                if (srcSide && edge.target() == node
                                        && key.equals(routeState.pointKey(
                                                edge, false))) {
                                    routeState.setPinnedPoint(edge, null, false);
                                    routeState.setSegments(edge, pl, false);
                                }
                            }
                        }
                        // Skips to the next entry; the cursor still advances below.
                        continue;
                    }
                    // With no slot, the edges are split as in findLabelGroups, by whether their
                    // label map entry names this node.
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
                    // Groups made here pass hasPlacement true, unlike those from findLabelGroups.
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
            EdgeOptions options, RouteState routeState, ElementMap labelMap,
            ArrayList groups) {
        // An empty list returns before any placer is created.
        if (groups.isEmpty())
            return;
        LabelPlacer labelPlacer = new LabelPlacer(layout, tracker, options);
        for (Iterator it = groups.iterator(); it.hasNext();) {
            LabelGroup group = (LabelGroup) it.next();
            placeOneLabel(layout, options, routeState, group, labelPlacer,
                    labelMap);
        }
        labelPlacer.restore(layout);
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
        // flag becomes true at the first routed edge, and the scan stops there.
        boolean flag = false;
        for (EdgeIterator it = edges.iterator(); it.hasNext(); it.advance()) {
            GraphEdge edge = it.next();
            if (routeState.isRouted(edge)) {
                flag = true;
                break;
            }
        }
        if (!flag)
            return null;
        // Example: unrouted e1 with routed e2 gives a group, while two unrouted edges give null
        // and register nothing.
        LabelGroup lg = new LabelGroup(node, edges, hasFit, hasPlacement, key,
                routeState);
        routeState.register(lg);
        return lg;
    }

    /**
     * Collects the group's edges that are not routed, in group order, into a new set.
     */
    private static EdgeIteratorImpl unplacedEdges(LabelGroup group,
            RouteState routeState) {
        EdgeIteratorImpl edges = new EdgeIteratorImpl();
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            if (!routeState.isRouted(edge))
                edges.add(edge);
        }
        return edges;
    }

    private static void placeOneLabel(GraphLayout layout,
            EdgeOptions edgeOptions, RouteState routeState, LabelGroup group,
            LabelPlacer labelPlacer, ElementMap labelMap) {
        // Lists the group's unrouted edges. Whether it is empty decides between the route-based
        // search and FallbackPositions below.
        EdgeIteratorImpl unplaced = unplacedEdges(group, routeState);
        // Nothing is done when none of the group's edges is placed.
        if (unplaced.size() == group.getEdges().size())
            return;
        // fixedRule stays null for any other rule type and is passed to commitPlacement as it is.
        PlacementRuleBase placementRule = edgeOptions.getPlacementRule();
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
            // Example: routed source edges with offsets 12 and 20 plus a routed target edge with
            // height 16 give a spacing of 20.
            if (routeState.isRouted(edge)) {
                SegmentStyle style = routeState.styleOf(edge);
                if (group.isSourceEdge(edge))
                    spacing = Math.max(spacing, style.getOffset());
                if (group.isTargetEdge(edge))
                    spacing = Math.max(spacing, style.getHeight());
            }
        }
        // 255 stands for an undefined direction
        int direction = 255;
        List candidatePositions;
        // With unrouted edges present, candidates come from RoutePositions' shared prefix or from
        // a fresh path. With every edge routed, they come from FallbackPositions.
        if (!unplaced.isEmpty()) {
            candidatePositions = new ArrayList();
            List positions = collectPositions(group, new RoutePositions(
                    layout, routeState));
            // Null for trivial groups, when the label map is missing, or when no edge has an
            // entry. Null leaves that term of buildFresh false.
            LayoutRectangle availableBounds = computeBounds(group, layout, labelMap);
            // A new path is built when the shared prefix has at most two points, when its first
            // step is shorter than the widest placed edge needs, or whenever label bounds exist.
            boolean buildFresh = positions.size() <= 2
                    || spacing(positions) < spacing || availableBounds != null;
            // Example: a shared prefix of four points whose first step is 30, with spacing 20 and
            // no bounds, skips this branch and uses the prefix.
            if (buildFresh) {
                double bestDistance = Double.MAX_VALUE;
                for (EdgeIterator it = unplaced.iterator(); it.hasNext(); it
                        .advance()) {
                    GraphEdge edge = it.next();
                    // The unrouted edge's current layout points, oriented by candidatePoints.
                    // pts[1] needs at least two of them.
                    Point2D[] pts = candidatePoints(edge, group,
                            layout.getPointsOf(edge));
                    // When there are label bounds, the second point is pulled into them.
                    Point2D pointAB = snapToRect(pts[1],
                            availableBounds);
                    double dist = Point2D.distance(pts[0], pointAB);
                    // Keeps the unplaced edge whose first point lies nearest its snapped second
                    // point. The list is rebuilt only on a strict improvement, so ties keep the
                    // earlier edge.
                    if (dist < bestDistance) {
                        bestDistance = dist;
                        candidatePositions.clear();
                        // The edge's first point, as oriented by candidatePoints, starts the
                        // candidate list.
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
                LayoutRectangle nodeRect = layout.getBounds(sharedNode);
                LayoutRectangle surroundingRect = new LayoutRectangle(nodeRect.getX() - 100.0,
                        nodeRect.getY() - 100.0, nodeRect.getWidth() + 200.0,
                        nodeRect.getHeight() + 200.0);
                // Example: six shared points whose fourth lies outside the box give three
                // candidates. The first two are always kept and the third lies inside the box.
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
            // With no candidates, the shared placer chooses the label point using the spacing.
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
        // The label node is created at the chosen point, committed to the placer with fixedRule,
        // then recorded on the group.
        GraphNode labelNode = routeState.createNode(label);
        labelPlacer.commitPlacement(labelNode, layout, fixedRule);
        group.setLabelNode(labelNode);
        // This is measured after the label point was removed, so it is the gap between the first
        // two remaining points, or 0 when fewer than two remain.
        double labelSize = spacing(candidatePositions);
        List anchorPath = new PointList();
        // One path object is shared by every edge that keeps a positive width or height. It holds
        // a single origin point carrying the direction found above.
        anchorPath.add(LayoutPoint.create(0.0, 0.0, direction));
        for (EdgeIterator it = sharedEdges.iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            // Unrouted edges keep their style and anchors.
            if (!routeState.isRouted(edge))
                continue;
            SegmentStyle style = routeState.styleOf(edge);
            SegmentStyle copy = style.copy();
            if (group.isSourceEdge(edge)) {
                // Source edges now start at the label node. An edge that is also a target edge is
                // anchored a second time below, with the label node at its target end.
                layout.setAnchor(edge, labelNode, edge.target());
                // When every edge is placed, the value becomes 0 and no anchor path is set.
                // Otherwise it shrinks by labelSize and stops at 0; for example, 40 - 15 gives 25
                // and 10 - 15 gives 0.
                double newWidth = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                        style.getOffset() - labelSize);
                copy.setOffset(newWidth);
                if (newWidth > 0.0)
                    routeState.setSegments(edge, anchorPath, true);
                if (group.isTargetEdge(edge)) {
                    layout.setAnchor(edge, edge.source(), labelNode);
                    double newHeight = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                            style.getHeight() - labelSize);
                    copy.setHeight(newHeight);
                    if (newHeight > 0.0)
                        routeState.setSegments(edge, anchorPath, false);
                }
            } else {
                // Every other routed edge is anchored to end at the label node.
                layout.setAnchor(edge, edge.source(), labelNode);
                double newHeight = unplaced.isEmpty() ? 0.0 : Math.max(0.0,
                        style.getHeight() - labelSize);
                if (routeState.routeOf(edge) == group) {
                    // transferLabel reads the old style from routeState, so it must run before
                    // setStyle installs the copy. It also sets the copy's width and height, and
                    // the next line overrides the height.
                    transferLabel(edge, group, copy, routeState);
                    copy.setHeight(newHeight);
                    if (newHeight > 0.0)
                        routeState.setSegments(edge, anchorPath, false);
                } else {
                    copy.setHeight(newHeight);
                    if (newHeight > 0.0)
                        routeState.setSegments(edge, anchorPath, false);
                }
            }
            // Every routed edge ends with its copy installed, whichever branch it took.
            routeState.setStyle(edge, copy);
        }
        // Runs from the group node to the label node. rerouteGroups later uses its path to
        // reconnect the label node's other edges.
        GraphEdge infoEdge = routeState.createEdge(sharedNode, labelNode);
        // A fully placed group joins the label node directly; otherwise the edge follows the
        // remaining candidates and ends at the label node center.
        if (unplaced.isEmpty()) {
            routeState.setDirect(infoEdge, true);
        } else {
            routeState.setDirect(infoEdge, false);
            // Example: candidates A, B give the path A, B, label node centre.
            PointList pathList = new PointList(candidatePositions);
            pathList.add(layout.getNodeCenter(labelNode));
            layout.setPoints(infoEdge, pathList);
        }
        // Recording it as the group's node edge and routing it to the group lets placeLabels and
        // refreshLabels find it.
        group.setNodeEdge(infoEdge);
        routeState.setRoute(infoEdge, group);
        // The info edge gets its own style only when every edge is placed. With no candidates
        // left, its points are cleared and it may go back in neither x nor y.
        if (unplaced.isEmpty()) {
            // Starts from a copy of the options style of the first shared edge, and takes the
            // group spacing as its offset.
            SegmentStyle style = edgeOptions.getStyle(sharedEdges.first())
                    .copy();
            style.setOffset(spacing);
            // Only trivial groups get a fixed style.
            style.setFixed(group.isTrivial());
            style.getStyleInfo().setMinFirstSegmentLength(10.0);
            style.getStyleInfo().setMinLastSegmentLength(5.0);
            if (candidatePositions.isEmpty()) {
                style.setBends((PointList) null);
                style.setMonotonic((byte) 3);
            } else
                style.setBends(new PointList(candidatePositions));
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
    private static Point2D snapToRect(Point2D pt, LayoutRectangle bounds) {
        if (bounds == null || bounds.contains(pt))
            return pt;
        double bx = pt.getX();
        if (bx < bounds.getX())
            bx = bounds.getX();
        else if (bx > bounds.getX() + bounds.getWidth())
            bx = bounds.getX() + bounds.getWidth();
        double by = pt.getY();
        if (by < bounds.getY())
            by = bounds.getY();
        else if (by > bounds.getY() + bounds.getHeight())
            by = bounds.getY() + bounds.getHeight();
        return new Point2D(bx, by);
    }

    /**
     * Accepts AWT Insets or Margins per node; returns null when the map is missing.
     */
    private static Margins getInsets(GraphNode node, GraphLayout layout) {
        // A node without an entry reaches the cast as null and yields null, so getLabelBounds
        // falls back to the plain bounds. Any other value type throws ClassCastException.
        LabelMapType map = (LabelMapType) layout.getDataProvider(LayoutKeys.INSETS);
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
    private static LayoutRectangle getLabelBounds(GraphNode node,
            GraphLayout layout) {
        LayoutRectangle nb = layout.getBounds(node);
        Margins insets = getInsets(node, layout);
        if (insets == null)
            return nb;
        return new LayoutRectangle(nb.getX() + insets.left, nb.getY() + insets.top,
                nb.getWidth() - insets.left - insets.right, nb.getHeight()
                        - insets.top - insets.bottom);
    }

    /**
     * Returns the overlap of the label-node rectangles of all mapped edges, or null for trivial
     * groups, a missing map, or no mapped edge. Example: (0,0) and (50,20), both 100x100, give
     * (50,20) sized 50x80. Disjoint rectangles give a negative width or height.
     */
    private static LayoutRectangle computeBounds(LabelGroup group,
            GraphLayout layout, LabelMapType labelMap) {
        if (group.isTrivial() || labelMap == null)
            return null;
        // east and south collect the largest left and top edges, and west and north the smallest
        // right and bottom edges, which together give the overlap.
        double east = -Double.MAX_VALUE;
        double west = Double.MAX_VALUE;
        double south = -Double.MAX_VALUE;
        double north = Double.MAX_VALUE;
        for (EdgeIterator it = group.getEdges().iterator(); it.hasNext(); it
                .advance()) {
            GraphEdge edge = it.next();
            NodeLabel slot = (NodeLabel) labelMap.get(edge);
            if (slot != null) {
                LayoutRectangle rect = getLabelBounds(slot.getNode(), layout);
                east = Math.max(east, rect.getX());
                south = Math.max(south, rect.getY());
                west = Math.min(west, rect.getX() + rect.getWidth());
                north = Math.min(north, rect.getY() + rect.getHeight());
            }
        }
        // east keeps its starting value only when no edge had an entry.
        if (east > -Double.MAX_VALUE)
            return new LayoutRectangle(east, south, west - east, north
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
            if (!routeState.isRouted(edge))
                continue;
            SegmentStyle style = routeState.styleOf(edge);
            // Edges without saved bends are left as they are.
            List savedPositions = style.getBends();
            if (savedPositions == null || savedPositions.isEmpty())
                continue;
            Point2D savedPoints[] = candidatePoints(edge, group,
                    savedPositions);
            ArrayList candidates = new ArrayList();
            if (edge.source() == group.getNode()) {
                // Example: 3 saved points and 4 positions give an empty list, so the style's bends
                // become empty.
                for (int j = positions.size(); j < savedPoints.length; j++) {
                    candidates.add(savedPoints[j]);
                }
            } else {
                for (int j = savedPoints.length - 1; j >= positions.size(); j--) {
                    candidates.add(savedPoints[j]);
                }
            }
            // The trimmed list goes into a copy of the style, which replaces the old style in
            // routeState.
            SegmentStyle styleUpdated = style.copy();
            styleUpdated.setBends(new PointList(candidates));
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
            // Skipped edges neither extend nor cut the prefix.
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
                // The first accepted edge supplies the whole starting prefix.
                for (int j = 0; j < savedPoints.length; j++)
                    positions.add(savedPoints[j]);
            } else {
                // cut the common prefix at the first point this edge does not share
                for (int j = 0; j < positions.size(); j++) {
                    Point2D saved = (Point2D) positions.get(j);
                    if (saved == null)
                        continue;
                    // Running past the end of this edge's points also cuts: p, q, r checked
                    // against p, q cuts at r.
                    if (j <= savedPoints.length - 1
                            && nearlyEqual(saved, savedPoints[j]))
                        continue;
                    // Null marks the cut, and nulls are removed at the end.
                    for (int k = j; k < positions.size(); k++)
                        positions.set(k, null);
                    break;
                }
            }
            // A cut at index 0 leaves no shared start, so the result is emptied and the scan ends.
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
        return Math.abs(pt1.getX() - pt2.getX()) < EPSILON
                && Math.abs(pt1.getY() - pt2.getY()) < EPSILON;
    }

    /**
     * For each eligible group, reconnects every other edge of the label node to the group node,
     * joining its path with the node edge's path, then removes the label node.
     */
    static void rerouteGroups(final GraphLayout layout,
            RouteState routeState) {
        // Nothing happens while the route state is inactive.
        if (!routeState.isActive())
            return;
        for (Iterator it = routeState.getRoutes().iterator(); it.hasNext();) {
            LabelGroup group = (LabelGroup) it.next();
            if (!group.isEligible())
                continue;
            GraphNode node = group.getNode();
            GraphNode labelNode = group.getLabelNode();
            GraphEdge labelEdge = group.getNodeEdge();
            // The node edge runs from the group node to the label node, because placeOneLabel
            // created it in that direction.
            PointList anchorPath = layout.getPointsOf(labelEdge);
            // Every edge at the label node except the node edge is moved onto the group node.
            for (EdgeIterator edgeIt = new EdgeIteratorImpl(
                    labelNode.edges()).iterator(); edgeIt.hasNext(); edgeIt
                    .advance()) {
                GraphEdge edge = edgeIt.next();
                if (edge == labelEdge)
                    continue;
                PointList pathBC = layout.getPointsOf(edge);
                // Edges leaving the label node get the node edge's path followed by their own;
                // edges entering it get their own followed by the node edge's, backwards.
                if (edge.source() == labelNode) {
                    // Example: node edge path N1, N2 and leaving edge path C1 give N1, N2, C1.
                    PointList anchorCopy = new PointList(anchorPath);
                    anchorCopy.addAll(pathBC);
                    layout.setAnchor(edge, node, edge.target());
                    layout.setPoints(edge, anchorCopy);
                } else {
                    // Example: node edge path N1, N2 and entering edge path B1 give B1, N2, N1.
                    PointList backwards = new PointList(anchorPath);
                    Collections.reverse(backwards);
                    ListNode listNode = backwards.getFirstNode();
                    while (listNode != null) {
                        // Points are appended to the edge's own list, which is then set back on
                        // the edge.
                        pathBC.add(listNode.getValue());
                        listNode = listNode.getNext();
                    }
                    layout.setAnchor(edge, edge.source(), node);
                    layout.setPoints(edge, pathBC);
                }
            }
            // Removal comes last, after every path through the label node has been read.
            layout.removeNode(labelNode);
        }
    }
}
