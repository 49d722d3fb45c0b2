package app.layout;

import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.EdgeIterator;
import app.reflect.EdgeIteratorImpl;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.NodeList;
import app.reflect.PointList;
import app.graph.EdgeGeometry;
import app.graph.GraphLayout;
import app.graph.LabelPlacement;
import app.graph.LabelSide;
import app.graph.LayoutPoint;
import app.graph.NodeBounds;
import app.graph.RectSize;
import app.graph.hierarchy.Hierarchy;
import app.graph.hierarchy.LabelKeys;
import app.geom.CandidateSorter;
import app.geom.LabelInsets;
import app.geom.Point2D2;
import app.geom.PolylineSegment;
import app.geom.Ray2D;
import app.geom.Rect2D;
import app.geom.SegmentIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Places, measures, and commits labels for nodes.
 */
class LabelPlacer {

    private EdgeOptions model;

    private Hierarchy grid;
    private ElementMap flags;

    LabelPlacer(GraphLayout diagram, Hierarchy grid, EdgeOptions model) {
        this.model = model;
        this.grid = grid;

        flags = diagram.createFlags();
    }

    void restore(GraphLayout diagram) {
        // Writes the flags built by commitPlacement back into the diagram.
        diagram.setFlags(flags);
    }

    
    Point2D2 placeLabel(LabelTarget target, GraphLayout layout, RouteState state, double defDist) {
		List[] routes = new List[target.edges().size()];

		int j = 0;
		EdgeIterator p = target.edges().iterator();
		while (p.hasNext()) {
			GraphEdge edge = p.next();
			List routePoints = collectValues(edge);
			routes[j++] = routePoints;
			p.advance();
		}

		LabelCandidate label = buildCandidate(target, layout, state, defDist);
		List avgPos = averagePosition(target, layout, state, defDist, label);
		Point2D2 pos = solveLabelPosition(target.node(), routes, layout, avgPos, label);
		return pos;
	}

    void commitPlacement(GraphNode node, GraphLayout diagram, PlacementListener layout) {
		Rect2D oldBounds = diagram.boundsOf(node);
		NodePlacement newBounds = model.getPlacer().place(oldBounds, node);
		if (layout != null) {
			layout.onPlaced(newBounds, 0.0D);
		}
		// Flagging makes later queries treat this node as detached.
		flags.set(node, true);
	}

    
    private List collectValues(GraphEdge edge) {
		RouteEngine routeModel = model.newRouteState();
		RouteProbe runner = new RouteProbe(routeModel, routeModel.graph);
		runner.probe(edge);
		RouteRunner engine = routeModel.runner();
		boolean wasEnabled = engine.isEnabled();
		// The engine is enabled only for graphs with more than 100 root nodes, and its previous
		// setting is put back after the run.
		engine.setEnabled(routeModel.graph.root().nodeCount() > 100L);
		LayoutResult layout = engine.run(runner);
		engine.setEnabled(wasEnabled);
		return valuesOf(layout);
	}

    private static List valuesOf(LayoutResult layout) {
		List values = new ArrayList();
		// A null result yields an empty route, so the edge contributes no placements.
		if (layout == null) {
			return values;
		}

		for (ResultEntry entry : (ArrayList<ResultEntry>) layout.entries()) {
			values.add(entry.value());
		}

		return values;
	}

    private Point2D2 solveLabelPosition(final GraphNode current, final List[] routes, final GraphLayout diagram,
			List candidates, final LabelCandidate label) {
		PointList res = new PointList();
		res.addAll(candidates);
		Set usedEntries = new HashSet();

		for (int factor = 0; factor < routes.length; factor++) {
			List route = routes[factor];

			for (Iterator it = route.iterator(); it.hasNext(); ) {
				Placement pos = (Placement) it.next();
				// usedEntries drops placements shared by several routes, so each one is added
				// once.
				if (Rect2D.overlaps(pos.bounds(), label) && usedEntries.add(pos)) {
					res.add(new Candidate(pos));
				}
			}
		}

		List labelRects = label.candidates();
		Candidate[] arr = new Candidate[labelRects.size()];
		int i = 0;

		for (Iterator it = labelRects.iterator(); it.hasNext(); i++) {
			Rect2D rect = (Rect2D) it.next();
			double distance = label.distanceTo(rect);
			arr[i] = new Candidate(rect, distance);
			res.add(arr[i]);
		}

		CandidateSorter.sort(res, new CandidateComparator(null));

		// only the label's own candidate rectangles are scored
		Candidate bestCand = null;
		// Starts at -Double.MAX_VALUE so the first scored rectangle always wins. Because the test
		// is a strict '>', ties keep the earlier rectangle. With no label rectangles, bestCand
		// stays null and the whole label box is used instead.
		double bestVal = -1.7976931348623157E308D;

		for (int k = 0; k < arr.length; ++k) {
			Candidate cand = arr[k];
			double val = LabelPlacer.scoreCandidate(cand);
			if (val > bestVal) {
				bestVal = val;
				bestCand = cand;
			}
		}

		Point2D2 center = diagram.centerOf(current);
		return bestCand == null ? resolveAnchor(label, label.preferredPoint(), center)
				: resolveAnchor(bestCand.rect(), label.preferredPoint(), center);
	}

    private static double scoreCandidate(Candidate cand) {
		// Scores fall into bands. Overlapping candidates score -overlapCount, which is always
		// below 0. Near candidates score 0 to 9. Free candidates score at least 11, so they always
		// beat the other two bands. Example: distance 120 and weight 2 give 1000 - 120 + 80 = 960.
		// Distance 1200 and weight 0 give 11. Only weight 0 is capped at 1000.
		return Candidate.overlapCount(cand) > 0 ? (double) (-Candidate.overlapCount(cand))
				: (Candidate.nearCount(cand) > 0 ? (double) Math.max(0, 10 - Candidate.nearCount(cand))
						: (Candidate.weight(cand) == 0
								? Math.min(1000.0D, Math.max(11.0D, 1000.0D - Candidate.distance(cand) + (double) Candidate.weight(cand) * 40.0D))
								: Math.max(11.0D, 1000.0D - Candidate.distance(cand) + (double) Candidate.weight(cand) * 40.0D)));
	}

	private Point2D2 resolveAnchor(Rect2D bounds, Point2D2 point, Point2D2 fallback) {
	    // On each axis, if the fallback lies inside the bounds' span, the fallback coordinate is
	    // kept. Otherwise the point is clamped into the span. Example: bounds y 0..50, fallback y
	    // 80 and point y 70 give y = 50.
	    double y = bounds.y() > fallback.y() || bounds.y() + bounds.height() < fallback.y()
	            ? (point.y() < bounds.y() ? bounds.y() : (point.y() > bounds.y() + bounds.height() ? bounds.y() + bounds.height() : point.y()))
	            : fallback.y();
	   
	    double x = (bounds.x() > fallback.x() || bounds.x() + bounds.width() < fallback.x())
	            ? (point.x() < bounds.x() ? bounds.x() : (point.x() > bounds.x() + bounds.width() ? bounds.x() + bounds.width() : point.x()))
	            : fallback.x();
	    
	    Point2D2 anchor = new Point2D2(x, y);
		// Snapping is only kept when it lands inside bounds; otherwise the unsnapped anchor is
		// returned.
		if (model.getGridSize() != null) {
			Point2D2 gridPos = snapToGrid(anchor, bounds);
			if (gridPos != null) {
				return gridPos;
			} 
		} 

		return anchor;
	}

    private Point2D2 initialPosition(LabelTarget target, GraphLayout layout, RouteState state, boolean simple) {
		final GraphNode current = target.node();
		EdgeIteratorImpl inEdges = target.edges();
		double sumX = 0.0D;
		double sumY = 0.0D;
		int total = 0;
		if (!simple) {
			Point2D2 first = candidatePoint(current, inEdges.first(), layout, state, true);
			sumX += first.x();
			sumY += first.y();
			total++;
		}

		EdgeIterator it = inEdges.iterator();
		while (it.hasNext()) {
			GraphEdge edge = it.next();
			Point2D2 point = candidatePoint(edge.other(current), edge, layout, state, false);
			sumX += point.x();
			sumY += point.y();
			total++;
			it.advance();
		}

		Point2D2 avg = new Point2D2(sumX / total, sumY / total);
		if (simple) {
			Point2D2 edgePoint = candidatePoint(current, inEdges.first(), layout, state, avg);
			if (edgePoint == null) {
				Rect2D bounds = layout.boundsOf(current);
				if (bounds.contains(avg)) {
					// move to the nearest border of the node
					Point2D2 vertical = avg.y() - bounds.y() < bounds.height() * 0.5D ? new Point2D2(avg.x(), bounds.y())
							: new Point2D2(avg.x(), bounds.y() + bounds.height());
					Point2D2 horizontal = avg.x() - bounds.x() < bounds.width() * 0.5D ? new Point2D2(bounds.x(), avg.y())
							: new Point2D2(bounds.x() + bounds.width(), avg.y());
					edgePoint = Point2D2.distance(avg, vertical) < Point2D2.distance(avg, horizontal) ? vertical : horizontal;
				} else {
					edgePoint = resolveAnchor(bounds, avg, layout.centerOf(current));
				}
			}

			// The border point counts as one more sample in the average.
			total++;
			avg = new Point2D2((sumX + edgePoint.x()) / total, (sumY + edgePoint.y()) / total);
		}

		return avg;
	}

    private static int findSide(LabelTarget target, RouteState state) {
        for (EdgeIterator p = target.edges().iterator(); p.hasNext(); p.advance()) {
            GraphEdge edge = p.next();
            boolean forward = edge.source() == target.node();
            int side = sideOf(edge, forward, state);
            // 255 means no single side. The first edge with a definite side decides.
            if (side != 255) {
                return side;
            }
        }
        return 255;
    }

    private static int sideOf(GraphEdge edge, boolean forward, RouteState state) {
        LabelSide pinned = state.pinnedSide(edge, forward);
        if (pinned != null) {
            return pinned.code();
        }
        Collection candidates = state.candidatesFor(edge, forward);
        // A pinned side wins. Otherwise every candidate must report the same side; any
        // disagreement, or no candidates, yields 255.
        if (candidates == null) return 255;

        int side = 255;
        for (Iterator c = candidates.iterator(); c.hasNext(); ) {
            int s = ((LayoutPoint) c.next()).side();
            if (side == 255) {
                side = s;
            } else if (side != s) {
                return 255;
            }
        }
        return side;
    }

    private static Rect2D boundsOf(GraphLayout layout, GraphNode node) {
        Rect2D bounds = layout.boundsOf(node);
        LabelMapType labelMargins = layout.getProperty(LabelKeys.LABEL_INSETS);
        LabelInsets margin = (labelMargins == null) ? null
                : (LabelInsets) labelMargins.get(node);
        // Without insets the raw bounds are returned; with insets the box shrinks by each margin.
        if (margin == null) {
            return bounds;
        }
        double x = bounds.x() + margin.left;
        double y = bounds.y() + margin.top;
        return new Rect2D(x, y, bounds.width() - margin.left - margin.right, bounds.height() - margin.top - margin.bottom);
    }

    private LabelCandidate buildCandidate(LabelTarget target, GraphLayout layout, RouteState state, double defDist) {

        GraphNode current = target.node();
        Rect2D bounds = layout.boundsOf(current);
        if (canPlaceSimply(target, state, layout)) {
            Point2D2 avgPos = initialPosition(target, layout, state, true);
            return new LabelCandidate(this, boundsOf(layout, current), avgPos, bounds);
        }
        Point2D2 avgPos = initialPosition(target, layout, state, false);
        Rect2D rbbox = NodeBounds.boundsOf(layout, current);
        double dist = Math.max(defDist, minDistance(target, layout, state));
        // The search box is the node box grown by dist plus 30 on every side. An unfixed target
        // widens it to reach avgPos.
        double left = rbbox.x() - dist - 30.0D;
        double right = rbbox.x() + rbbox.width() + dist + 30.0D;
        double top = rbbox.y() - dist - 30.0D;
        double bottom = rbbox.y() + rbbox.height() + dist + 30.0D;

        if (!target.isFixed()) {
            left = Math.min(left, avgPos.x());
            right = Math.max(right, avgPos.x());
            top = Math.min(top, avgPos.y());
            bottom = Math.max(bottom, avgPos.y());
        }

        int dir = findSide(target, state);
        // Side codes cut the box to one side of the node: 1 ends at the node's top, 2 starts at
        // its bottom, 8 ends at its left, 4 starts at its right.
        if (dir == 1) {
            bottom = rbbox.y();
        } else if (dir == 2) {
            top = rbbox.y() + rbbox.height();
        } else if (dir == 8) {
            right = rbbox.x();
        } else if (dir == 4) {
            left = rbbox.x() + rbbox.width();
        }

        GraphNode parent = LabelPlacer.this.parentOf(current);
        if (parent != null) {
            Rect2D gbbox = boundsOf(layout, parent);
            // The box is clamped to the parent's inset bounds only when the parent actually
            // overlaps the node.
            if (Rect2D.overlaps(gbbox, bounds)) {
                left = Math.max(left, gbbox.x());
                top = Math.max(top, gbbox.y());
                right = Math.min(right, gbbox.x() + gbbox.width());
                bottom = Math.min(bottom, gbbox.y() + gbbox.height());
            }
        }

        Point2D2 nodeCenter = layout.centerOf(current);
        // owner is the offset between the layout center and the box center. The preferred point
        // lies owner plus dist from the node center along the ray.
        double owner = Point2D2.distance(nodeCenter, bounds.center());
        Ray2D ray = new Ray2D(avgPos, nodeCenter);
        ray.normalize();
        ray.extend(owner + dist);
        Point2D2 extend = Ray2D.pointAlong(nodeCenter, ray);
        return new LabelCandidate(this, left, top, right - left, bottom - top, extend, bounds);
    }

    private GraphNode parentOf(GraphNode node) {
        // A flagged node is treated as detached: it has no parent, cannot move and has no
        // children. This also stops ancestorsOf at it.
        if (flags.getBool(node)) {
            return null;
        }
        return grid.parentOf(node);
    }

    private boolean canMove(GraphNode node) {
        if (flags.getBool(node)) {
            return false;
        }
        return grid.canMove(node);
    }

    private NodeList childrenOf(GraphNode node) {
        if (flags.getBool(node)) {
            return new NodeList();
        }
        return grid.childrenOf(node);
    }

    private Point2D2 snapToGrid(Point2D2 pos, Rect2D bounds) {
        GridSpec grid = model.getGridSize();
        if (grid == null) {
            return null;
        }
        double size = grid.size();


        double newX;
        // Prefers the nearer grid line inside bounds, then the floor line, then the ceiling line.
        // Returns null if neither line lies inside. On an exact grid value, ceil equals floor, so
        // the floor branch returns the same value. Example: size 10, x 23 and bounds 20..40 give
        // 20; x 27 gives 30. A null bounds skips the range checks.
        double yLow = Math.ceil(pos.x() / size) * size;
        double yHigh = Math.floor(pos.x() / size) * size;
        if (Math.abs(yLow - pos.x()) < Math.abs(yHigh - pos.x()) && (bounds == null ||
                yLow >= bounds.x() && yLow <= bounds.x() + bounds.width())) {
            newX = yLow;
        } else {
            if (bounds == null || yHigh >= bounds.x() && yHigh <= bounds.x() + bounds.width()) {
                newX = yHigh;
            } else {
                if (yLow >= bounds.x() && yLow <= bounds.x() + bounds.width()) {
                    newX = yLow;
                } else {
                    return null;
                }
            }
        }
        double yLow2 = Math.ceil(pos.y() / size) * size;
        double yHigh2 = Math.floor(pos.y() / size) * size;
        double newY;
        if (Math.abs(yLow2 - pos.y()) < Math.abs(yHigh2 - pos.y()) && (bounds == null ||
                yLow2 >= bounds.y() && yLow2 <= bounds.y() + bounds.height())) {
            newY = yLow2;
        } else {
            if (bounds == null || yHigh2 >= bounds.y() && yHigh2 <= bounds.y() + bounds.height()) {
                newY = yHigh2;
            } else {
                if (yLow2 >= bounds.y() && yLow2 <= bounds.y() + bounds.height()) {
                    newY = yLow2;
                } else {
                    return null;
                }
            }
        }
        return new Point2D2(newX, newY);
    }

    private static Point2D2 candidatePoint(GraphNode node, GraphEdge edge, GraphLayout layout, RouteState state, boolean simple) {
        Point2D2 center = layout.centerOf(node);
        if (!simple) {
            List route = state.routeFor(edge).points();
            if (route != null && !route.isEmpty()) {
                // For a routed edge, the end point used depends on whether this node is the edge
                // source. Without a route, the side point or the center is used.
                if (edge.source() == node) {
                    return (Point2D2) route.get(route.size() - 1);
                }
                return (Point2D2) route.get(0);
            }
        }

        Point2D2 side2 = candidatePoint(node, edge, layout, state, center);
        if (side2 == null) {
            side2 = center;
        }

        return side2;
    }

    private static Point2D2 candidatePoint(GraphNode current, GraphEdge edge, GraphLayout layout, RouteState state, Point2D2 anchor) {
        boolean forward = edge.source() == current;
        LabelSide pinned = state.pinnedSide(edge, forward);
        if (pinned == null || pinned.isFixed()) {
            Collection pts = state.candidatesFor(edge, forward);
            if (pts == null || pts.size() == 0) {
                return null;
            }

            // take the cheapest port candidate
            LayoutPoint pin = null;

            // Picks the lowest-cost candidate; on equal cost the first one is kept. pin cannot be
            // null because pts is non-empty here.
            for (Iterator rect = pts.iterator(); rect.hasNext(); ) {
                LayoutPoint c = (LayoutPoint) rect.next();
                if (pin != null && pin.cost() <= c.cost()) {
                    continue;
                }
                pin = c;
            }

            pinned = pin.labelSide();
            if (pinned.isFixed()) {
                return null;
            }
            // Side effect: a pinned candidate writes its coordinates into the layout as the edge's
            // source or target point.
            if (pinned.isPinned()) {
                if (forward) {
                    layout.setSourcePoint(edge, new Point2D2(pin.x(), pin.y()));
                } else {
                    layout.setTargetPoint(edge, new Point2D2(pin.x(), pin.y()));
                }
            }
        }

        // A non-pinned side projects the anchor onto that border of the node.
        if (pinned.isPinned()) {
            return forward ? layout.sourcePoint(edge) : layout.targetPoint(edge);
        }
        Rect2D rect1 = layout.boundsOf(current);
        if (pinned.isTop()) {
            return new Point2D2(anchor.x(), rect1.y());
        }
        if (pinned.isBottom()) {
            return new Point2D2(anchor.x(), rect1.y() + rect1.height());
        }
        if (pinned.isLeft()) {
            return new Point2D2(rect1.x(), anchor.y());
        }
        return new Point2D2(rect1.x() + rect1.width(), anchor.y());
    }

    private double minDistance(LabelTarget target, GraphLayout layout, RouteState state) {
        GraphNode current = target.node();
        if (canMove(current)) {
            // Movable nodes use a fixed distance of 5 when the target is fixed and 30 otherwise.
            // Other nodes start at 5 or 50 and shrink to the closest route end or neighbouring
            // box.
            return target.isFixed() ? 5.0D : 30.0D;
        }
        double result = target.isFixed() ? 5.0D : 50.0D;
        Rect2D nbbox = layout.boundsOf(current);

        EdgeIterator p = target.edges().iterator();
        while (p.hasNext()) {
            GraphEdge edge = p.next();
            List route = state.routeFor(edge).points();
            if (route != null && !route.isEmpty()) {
                Point2D2 last =
                        edge.source() == current ? (Point2D2) route.get(0) : (Point2D2) route.get(route.size() - 1);
                double p1 = distanceToRect(nbbox, last);
                result = Math.min(result, p1);
            } else {
                Rect2D tbbox = layout.boundsOf(edge.other(current));
                double p1 = rectDistance(nbbox, tbbox);
                result = Math.min(result, p1);
            }
            p.advance();
        }
        return result;
    }

    private static double rectDistance(Rect2D a, Rect2D b) {
        double dx = 0.0;
        if (a.x() + a.width() < b.x()) {
            dx += Math.abs(b.x() - (a.x() + a.width()));
        } else if (a.x() > b.x() + b.width()) {
            dx += Math.abs(b.x() + b.width() - a.x());
        }
        double dy = 0.0;
        if (a.y() + a.height() < b.y()) {
            dy += Math.abs(b.y() - (a.y() + a.height()));
        } else if (a.y() > b.y() + b.height()) {
            dy += Math.abs(b.y() + b.height() - a.y());
        }
        // Uses the larger axis gap, which is 0 when the boxes overlap on both axes. Example: x
        // spans 0..10 and 25..35 with overlapping y give 15.
        return Math.max(dx, dy);
    }

    private static double distanceToRect(Rect2D rect, Point2D2 p) {
        double dx = 0.0;
        if (rect.x() > p.x()) {
            dx = rect.x() - p.x();
        } else if (rect.x() + rect.width() < p.x()) {
            dx = p.x() - rect.x() - rect.width();
        }
        double dy = 0.0;
        if (rect.y() > p.y()) {
            dy = rect.y() - p.y();
        } else if (rect.y() + rect.height() < p.y()) {
            dy = p.y() - rect.y() - rect.height();
        }
        return Math.max(dx, dy);
    }

    private static boolean overlaps(Rect2D r1, Rect2D r2) {
        // Touching edges count as overlapping.
        return !(r1.y() > r2.y() + r2.height()) && !(r1.y() + r1.height() < r2.y()) && !(r1.x() > r2.x() + r2.width()) && !(r1.x() + r1.width() < r2.x());
    }

    private static Rect2D expandRect(Rect2D rect, double amount) {
        Point2D2 center = rect.center();
        return new Rect2D(center.x() - amount, center.y() - amount, rect.width() + 2.0D * amount, rect.height() + 2.0D * amount);
    }

    private List averagePosition(LabelTarget target, GraphLayout layout, RouteState state, double defDist, Rect2D lbbox) {
        GraphNode current = target.node();
        List positions = new ArrayList();
        if (!canPlaceSimply(target, state, layout)) {
            Rect2D nbbox = NodeBounds.boundsOf(layout, current);
            double dist = Math.max(defDist, minDistance(target, layout, state));
            Rect2D dbbox = new Rect2D(nbbox.x() - dist, nbbox.y() - dist, nbbox.width() + 2.0D * dist, nbbox.height() + 2.0D * dist);
            Rect2D p = expandRect(layout.boundsOf(current), 1.0D);
            positions.add(new Candidate(p, true));
            positions.add(new Candidate(nbbox, false));
            positions.add(new Candidate(dbbox, false));
        }

        Set ancestors = this.ancestorsOf(current);
        ElementCursor ni = layout.nodes();

        while (ni.hasNext()) {
            GraphNode n = ni.next();
            // The node itself and its ancestors are not obstacles.
            if (n != current && !ancestors.contains(n)) {
                Rect2D p1 = NodeBounds.boundsOf(layout, n);
                if (overlaps(p1, lbbox)) {
                    positions.add(new Candidate(expandRect(layout.boundsOf(n), 1.0D), true));
                    positions.add(new Candidate(p1, false));
                    positions.add(new Candidate(expandRect(p1, 10.0D), false));
                }
            }

            ni.advance();
        }

        for (EdgeIterator ei = layout.edges(); ei.hasNext(); ei.advance()) {
            GraphEdge edge = ei.next();
            if (!state.isRouted(edge)) {

                for (SegmentIterator si = layout.routeOf(edge).segments(); si.hasNext(); si.advance()) {
                    PolylineSegment segment = si.next();
                    // Each axis-aligned segment of an unrouted edge becomes a thin box padded by 1
                    // on every side.
                    if (EdgeOptions.isAxisAligned(segment)) {
                        Point2D2 bareLongRect = segment.start();
                        Point2D2 minX = segment.end();
                        double maxX = Math.min(bareLongRect.x(), minX.x());
                        double maxY = Math.max(bareLongRect.x(), minX.x());
                        double original = Math.min(bareLongRect.y(), minX.y());
                        double residual = Math.max(bareLongRect.y(), minX.y());
                        Rect2D r1 = new Rect2D(maxX - 1.0D, original - 1.0D, maxY - maxX + 2.0D, residual - original + 2.0D);
                        positions.add(new Candidate(r1, false));
                    }

                }

                // Existing edge labels are obstacles only when the model is enabled or locked.
                if (model.isEnabled() || model.isLocked()) {
                    LabelPlacement[] ps = layout.labelPlacements(edge);
                    if (ps != null) {
                        EdgeGeometry rpss = layout.geometryOf(edge);
                        RectSize sretc = layout.sizeOf(edge.source());
                        RectSize tretc = layout.sizeOf(edge.target());

                        for (int k = 0; k < ps.length; ++k) {
                            Rect2D r = LabelGeometry.rectFor(ps[k], rpss, sretc, tretc, 1.0D);
                            positions.add(new Candidate(r, true));
                        }
                    }
                }
            }
        }

        return positions;
    }

    private boolean canPlaceSimply(LabelTarget target, RouteState state, GraphLayout layout) {
        if (!Hierarchy.isSimple(layout)) {
            return false;
        }
        GraphNode current = target.node();
        if (!canMove(current)) {
            return false;
        }
        Set nodes = new HashSet(childrenOf(current));

        for (EdgeIterator p = target.edges().iterator(); p.hasNext(); p.advance()) {
            GraphEdge edge = p.next();
            GraphNode end = edge.other(current);
            // An edge qualifies only if its other end is a child of this node, or, when that end
            // is flagged, overlaps this node. Its route must also be fixed.
            boolean boundsDifferent = flags.getBool(end) ? !layout.boundsOf(current).intersects(layout.boundsOf(end)) : !nodes.contains(end);
            if (boundsDifferent || !state.routeFor(edge).isFixed()) {
                return false;
            }
        }

        return true;
    }

    private Set ancestorsOf(GraphNode node) {
        Set ancestors = new HashSet();
        for (GraphNode ancestor = parentOf(node); ancestor != null; ancestor = parentOf(ancestor)) {
            ancestors.add(ancestor);
        }
        return ancestors;
    }

    static EdgeOptions modelOf(LabelPlacer placer) {
        return placer.model;
    }

    static Point2D2 snapToGrid(LabelPlacer placer, Point2D2 pos, Rect2D bounds) {
        return placer.snapToGrid(pos, bounds);
    }

    static Point2D2 resolveAnchor(LabelPlacer placer, Rect2D bounds, Point2D2 point, Point2D2 fallback) {
        return placer.resolveAnchor(bounds, point, fallback);
    }
}
