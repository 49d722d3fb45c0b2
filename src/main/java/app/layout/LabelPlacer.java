/*
 * Chooses a point for one node's label by cutting a search box around the node into cells, scoring
 * each cell against obstacle boxes and trial-route pieces, and returning a point clamped into the
 * best cell and snapped to the grid when one is set. placeLabel drives the flow: collectValues
 * runs a fresh route engine per edge, buildCandidate derives the search box and its preferred
 * point, averagePosition gathers obstacles, and solveLabelPosition merges these, sorts them and
 * scores the cells. commitPlacement marks a node in the shared flags map. From then on parentOf,
 * canMove and childrenOf treat that node as detached and immovable. restore releases that map.
 */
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
import app.graph.hierarchy.Hierarchy;
import app.layout.support.LayoutKeys;
import app.geom.CandidateSorter;
import app.geom.Margins;
import app.geom.Point2D;
import app.geom.PolylineSegment;
import app.geom.Ray2D;
import app.geom.LayoutRectangle;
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

    /**
     * Supplies the node placer, fresh route engines, the optional grid settings and the switch for
     * treating edge labels as obstacles.
     */
    private EdgeOptions model;

    private Hierarchy hierarchy;
    /**
     * Per-node boolean map that only commitPlacement sets; a flagged node reads as having no
     * parent, no children and no freedom to move.
     */
    private ElementMap flags;

    /**
     * The flags map is created from this diagram, so restore should be given the same diagram to
     * release it.
     */
    LabelPlacer(GraphLayout diagram, Hierarchy hierarchy, EdgeOptions model) {
        this.model = model;
        this.hierarchy = hierarchy;

        flags = diagram.createNodeMap();
    }

    void restore(GraphLayout diagram) {
        // Hands the flags built by commitPlacement back to the diagram, which releases them.
        diagram.disposeNodeMap(flags);
    }

    
    /**
     * Collects one route list per edge, in the group's edge order, before building the search box.
     * The obstacles from averagePosition then travel as the candidate list into
     * solveLabelPosition, which returns a single point rather than a rectangle.
     */
    Point2D placeLabel(LabelGroup target, GraphLayout layout, RouteState state, double defDist) {
		List[] routes = new List[target.getEdges().size()];

		int j = 0;
		EdgeIterator p = target.getEdges().iterator();
		while (p.hasNext()) {
			GraphEdge edge = p.next();
			List routePoints = collectValues(edge);
			routes[j++] = routePoints;
			p.advance();
		}

		LabelCandidate label = buildCandidate(target, layout, state, defDist);
		List avgPos = averagePosition(target, layout, state, defDist, label);
		return solveLabelPosition(target.getNode(), routes, layout, avgPos, label);
	}

    /**
     * The listener, when given, receives the new placement with an offset of 0.0 before the node
     * is flagged. Flagging changes later results of canPlaceSimply, minDistance, averagePosition
     * and ancestorsOf for this node and for nodes whose hierarchy passes through it.
     */
    void commitPlacement(GraphNode node, GraphLayout diagram, PlacementListener listener) {
		LayoutRectangle oldBounds = diagram.getBounds(node);
		NodePlacement newBounds = model.getPlacer().place(oldBounds, node);
		if (listener != null) {
			listener.onPlaced(newBounds, 0.0D);
		}
		flags.put(node, Boolean.TRUE);
	}

    
    /**
     * Each edge gets its own newly created route engine, so trial routes for different edges share
     * no engine state.
     */
    private List collectValues(GraphEdge edge) {
		RouteEngine routeModel = model.newRouteEngine();
		RouteProbe runner = new RouteProbe(routeModel, routeModel.graph);
		runner.probe(edge);
		RouteRunner engine = routeModel.runner();
		boolean wasEnabled = engine.isEnabled();
		// The runner is enabled for this one run only when the graph has more than 100 nodes, and
		// the earlier setting is put back right after, so the caller's flag survives.
		engine.setEnabled(routeModel.graph.nodeCount() > 100L);
		LayoutResult layout = engine.run(runner);
		engine.setEnabled(wasEnabled);
		return valuesOf(layout);
	}

    /**
     * A null result yields an empty list, so an edge whose run produced nothing adds no route
     * pieces; solveLabelPosition later casts each value to Placement.
     */
    private static List valuesOf(LayoutResult layout) {
		List values = new ArrayList();
		if (layout == null) {
			return values;
		}

		for (ResultEntry entry : (ArrayList<ResultEntry>) layout.entries()) {
			values.add(entry.value());
		}

		return values;
	}

    /**
     * Merges three kinds of boxes into one list: the obstacles passed in, each route placement
     * whose bounds overlap the search box by LayoutRectangle.overlaps, and one cell per piece of
     * the search box that carries its distance to the preferred point. Only the cells are scored,
     * using the counters that meet keeps on each cell.
     */
    private Point2D solveLabelPosition(final GraphNode current, final List[] routes, final GraphLayout diagram,
			List candidates, final LabelCandidate label) {
		PointList res = new PointList();
		res.addAll(candidates);
		// Keeps a placement shared by several routes from being added, and so counted, more than
		// once.
		Set usedEntries = new HashSet();

		for (int factor = 0; factor < routes.length; factor++) {
			List route = routes[factor];

			for (Iterator it = route.iterator(); it.hasNext(); ) {
				Placement pos = (Placement) it.next();
				if (LayoutRectangle.overlaps(pos.bounds(), label) && usedEntries.add(pos)) {
					res.add(new Candidate(pos));
				}
			}
		}

		List labelRects = label.candidates();
		Candidate[] arr = new Candidate[labelRects.size()];
		int i = 0;

		for (Iterator it = labelRects.iterator(); it.hasNext(); i++) {
			LayoutRectangle rect = (LayoutRectangle) it.next();
			double distance = label.distanceTo(rect);
			arr[i] = new Candidate(rect, distance);
			res.add(arr[i]);
		}

		// Orders every box by its left side before scoring.
		CandidateSorter.sort(res, new CandidateComparator(null));

		// only the label's own candidate rectangles are scored
		Candidate bestCand = null;
		// Starts below any reachable score, so the first cell checked always becomes the best,
		// even one with many hard overlaps; the strict comparison then keeps the earliest cell on
		// ties, in row order from the top-left.
		double bestVal = -1.7976931348623157E308D;

		for (int k = 0; k < arr.length; ++k) {
			Candidate cand = arr[k];
			double val = LabelPlacer.scoreCandidate(cand);
			if (val > bestVal) {
				bestVal = val;
				bestCand = cand;
			}
		}

		Point2D center = diagram.getNodeCenter(current);
		// When the box yields no cells, for instance with zero width or height, the whole search
		// box stands in for the best cell.
		return bestCand == null ? resolveAnchor(label, label.preferredPoint(), center)
				: resolveAnchor(bestCand.rect(), label.preferredPoint(), center);
	}

    /**
     * Three tiers keep any free cell ahead of any cell meeting only soft boxes, and that ahead of
     * any cell meeting hard boxes. Two hard hits give -2. Three soft hits give 7, and twelve give
     * 0. A free cell 25 away with no route pieces scores 975, while one 1200 away is floored at
     * 11. The same 25-away cell meeting 2 route pieces scores 1055, since the 1000 cap applies
     * only when the route count is zero.
     */
    private static double scoreCandidate(Candidate cand) {
		return Candidate.overlapCount(cand) > 0 ? (double) (-Candidate.overlapCount(cand))
				: (Candidate.nearCount(cand) > 0 ? (double) Math.max(0, 10 - Candidate.nearCount(cand))
						: (Candidate.weight(cand) == 0
								? Math.min(1000.0D, Math.max(11.0D, 1000.0D - Candidate.distance(cand) + (double) Candidate.weight(cand) * 40.0D))
								: Math.max(11.0D, 1000.0D - Candidate.distance(cand) + (double) Candidate.weight(cand) * 40.0D)));
	}

	/**
	 * Works per axis: if the fallback coordinate lies within the box's range it is kept, else the
	 * preferred coordinate is clamped into the range. With the box spanning x 100 to 110, a
	 * fallback x of 105 gives 105; a fallback x of 50 with a preferred x of 130 gives 110.
	 */
	private Point2D resolveAnchor(LayoutRectangle bounds, Point2D point, Point2D fallback) {
	    double y = bounds.getY() > fallback.getY() || bounds.getY() + bounds.getHeight() < fallback.getY()
	            ? (point.getY() < bounds.getY() ? bounds.getY() : (point.getY() > bounds.getY() + bounds.getHeight() ? bounds.getY() + bounds.getHeight() : point.getY()))
	            : fallback.getY();
	   
	    double x = (bounds.getX() > fallback.getX() || bounds.getX() + bounds.getWidth() < fallback.getX())
	            ? (point.getX() < bounds.getX() ? bounds.getX() : (point.getX() > bounds.getX() + bounds.getWidth() ? bounds.getX() + bounds.getWidth() : point.getX()))
	            : fallback.getX();
	    
	    Point2D anchor = new Point2D(x, y);
		// A grid is applied only when snapToGrid finds grid lines inside the box on both axes;
		// otherwise the unsnapped anchor is returned.
		if (model.getGridSettings() != null) {
			Point2D gridPos = snapToGrid(anchor, bounds);
			if (gridPos != null) {
				return gridPos;
			} 
		} 

		return anchor;
	}

    /**
     * Averages sample points around the node to get the label's preferred position. The simple
     * flag switches between a border sample taken before the loop and one taken after it.
     */
    private Point2D initialPosition(LabelGroup target, GraphLayout layout, RouteState state, boolean simple) {
		final GraphNode current = target.getNode();
		EdgeIteratorImpl inEdges = target.getEdges();
		double sumX = 0.0D;
		double sumY = 0.0D;
		int total = 0;
		if (!simple) {
			// Outside simple mode, the first sample is the port or side point of the first edge on
			// this node, projected from the node centre and ignoring bends.
			Point2D first = candidatePoint(current, inEdges.first(), layout, state, true);
			sumX += first.getX();
			sumY += first.getY();
			total++;
		}

		EdgeIterator it = inEdges.iterator();
		while (it.hasNext()) {
			GraphEdge edge = it.next();
			// Each edge adds the point at its far node, which is the route's bend nearest this
			// node when the edge has bends.
			Point2D point = candidatePoint(edge.opposite(current), edge, layout, state, false);
			sumX += point.getX();
			sumY += point.getY();
			total++;
			it.advance();
		}

		Point2D avg = new Point2D(sumX / total, sumY / total);
		if (simple) {
			// In simple mode one more sample is added after averaging: the first edge's border
			// point on this node, projected from the average so far.
			Point2D edgePoint = candidatePoint(current, inEdges.first(), layout, state, avg);
			if (edgePoint == null) {
				LayoutRectangle bounds = layout.getBounds(current);
				if (bounds.contains(avg)) {
					// move to the nearest border of the node
					Point2D vertical = avg.getY() - bounds.getY() < bounds.getHeight() * 0.5D ? new Point2D(avg.getX(), bounds.getY())
							: new Point2D(avg.getX(), bounds.getY() + bounds.getHeight());
					// For bounds at (0,0) sized 100 by 40 and an average of (20,30), the
					// top-or-bottom choice is (20,40) at distance 10, and the left-or-right choice
					// is (0,30) at distance 20, so the point moves to (20,40).
					Point2D horizontal = avg.getX() - bounds.getX() < bounds.getWidth() * 0.5D ? new Point2D(bounds.getX(), avg.getY())
							: new Point2D(bounds.getX() + bounds.getWidth(), avg.getY());
					edgePoint = Point2D.distance(avg, vertical) < Point2D.distance(avg, horizontal) ? vertical : horizontal;
				} else {
					// An average outside the node is pulled to the box edge on each axis where the
					// node centre does not already fall within the box range.
					edgePoint = resolveAnchor(bounds, avg, layout.getNodeCenter(current));
				}
			}

			// The border point counts as one more sample in the mean, not as a replacement for it.
			total++;
			avg = new Point2D((sumX + edgePoint.getX()) / total, (sumY + edgePoint.getY()) / total);
		}

		return avg;
	}

    /**
     * Returns the first definite side found over the group's edges, in edge order; 255 means no
     * edge gave one.
     */
    private static int findSide(LabelGroup target, RouteState state) {
        for (EdgeIterator p = target.getEdges().iterator(); p.hasNext(); p.advance()) {
            GraphEdge edge = p.next();
            boolean forward = edge.source() == target.getNode();
            int side = sideOf(edge, forward, state);
            if (side != 255) {
                return side;
            }
        }
        return 255;
    }

    /**
     * A pinned point decides the side outright; otherwise the segment candidates must all agree on
     * one side, and any disagreement or a missing collection gives 255.
     */
    private static int sideOf(GraphEdge edge, boolean forward, RouteState state) {
        LayoutPoint pinned = state.getPinnedPoint(edge, forward);
        if (pinned != null) {
            return pinned.side();
        }
        Collection candidates = state.getSegments(edge, forward);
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

    /**
     * Shrinks the node's box by its insets from the INSETS data provider; a node with no provider
     * or no entry keeps its full box.
     */
    private static LayoutRectangle boundsOf(GraphLayout layout, GraphNode node) {
        LayoutRectangle bounds = layout.getBounds(node);
        LabelMapType labelMargins = (LabelMapType) layout.getDataProvider(LayoutKeys.INSETS);
        Margins margin = (labelMargins == null) ? null
                : (Margins) labelMargins.get(node);
        if (margin == null) {
            return bounds;
        }
        double x = bounds.getX() + margin.left;
        double y = bounds.getY() + margin.top;
        return new LayoutRectangle(x, y, bounds.getWidth() - margin.left - margin.right, bounds.getHeight() - margin.top - margin.bottom);
    }

    /**
     * Builds the search box and preferred point. In simple mode the box is the node's inset area.
     * Otherwise it is the node box grown by the label distance plus 30 on every side, widened to
     * take in the average point unless the group is fixed, cut to one side of the node when the
     * edges agree on a side, and clipped to the parent's inset area.
     */
    private LabelCandidate buildCandidate(LabelGroup target, GraphLayout layout, RouteState state, double defDist) {

        GraphNode current = target.getNode();
        LayoutRectangle bounds = layout.getBounds(current);
        if (canPlaceSimply(target, state, layout)) {
            Point2D avgPos = initialPosition(target, layout, state, true);
            return new LabelCandidate(this, boundsOf(layout, current), avgPos, bounds);
        }
        Point2D avgPos = initialPosition(target, layout, state, false);
        LayoutRectangle rbbox = layout.getBounds(current);
        double dist = Math.max(defDist, minDistance(target, layout, state));
        // With the node at x 100, width 40 and a distance of 30, the box runs from x 40 to 200.
        double left = rbbox.getX() - dist - 30.0D;
        double right = rbbox.getX() + rbbox.getWidth() + dist + 30.0D;
        double top = rbbox.getY() - dist - 30.0D;
        double bottom = rbbox.getY() + rbbox.getHeight() + dist + 30.0D;

        if (!target.isFixed()) {
            left = Math.min(left, avgPos.getX());
            right = Math.max(right, avgPos.getX());
            top = Math.min(top, avgPos.getY());
            bottom = Math.max(bottom, avgPos.getY());
        }

        // Side codes: 1 keeps only the part above the node, 2 below, 8 to the left and 4 to the
        // right; 255 or any other value leaves the box whole.
        int dir = findSide(target, state);
        if (dir == 1) {
            bottom = rbbox.getY();
        } else if (dir == 2) {
            top = rbbox.getY() + rbbox.getHeight();
        } else if (dir == 8) {
            right = rbbox.getX();
        } else if (dir == 4) {
            left = rbbox.getX() + rbbox.getWidth();
        }

        GraphNode parent = LabelPlacer.this.parentOf(current);
        if (parent != null) {
            LayoutRectangle gbbox = boundsOf(layout, parent);
            // The parent clips the box only when its inset area overlaps the node's box, so a
            // parent that lies apart from the node does not empty the search.
            if (LayoutRectangle.overlaps(gbbox, bounds)) {
                left = Math.max(left, gbbox.getX());
                top = Math.max(top, gbbox.getY());
                right = Math.min(right, gbbox.getX() + gbbox.getWidth());
                bottom = Math.min(bottom, gbbox.getY() + gbbox.getHeight());
            }
        }

        // The preferred point lies along the ray between the average point and the node centre, at
        // a length of the distance plus the gap between the node centre and the centre of its
        // bounds.
        Point2D nodeCenter = layout.getNodeCenter(current);
        double owner = Point2D.distance(nodeCenter, bounds.center());
        Ray2D ray = new Ray2D(avgPos, nodeCenter);
        ray.normalize();
        ray.extend(owner + dist);
        Point2D extend = Ray2D.pointAlong(nodeCenter, ray);
        return new LabelCandidate(this, left, top, right - left, bottom - top, extend, bounds);
    }

    /**
     * A committed node reports no parent, which also ends ancestor walks at it.
     */
    private GraphNode parentOf(GraphNode node) {
        if (flags.getBool(node)) {
            return null;
        }
        return hierarchy.parentOf(node);
    }

    /**
     * Committed nodes are never movable here, whatever the hierarchy says.
     */
    private boolean canMove(GraphNode node) {
        if (flags.getBool(node)) {
            return false;
        }
        return hierarchy.canMove(node);
    }

    /**
     * A committed node reports an empty child list.
     */
    private NodeList childrenOf(GraphNode node) {
        if (flags.getBool(node)) {
            return new NodeList();
        }
        return hierarchy.childrenOf(node);
    }

    /**
     * Works per axis: the nearer grid line wins only when strictly nearer and inside the box;
     * otherwise the floor line, then the ceiling line, is tried against the box. A null box
     * disables the range test.
     */
    private Point2D snapToGrid(Point2D pos, LayoutRectangle bounds) {
        GridSettings grid = model.getGridSettings();
        if (grid == null) {
            return null;
        }
        double size = grid.getSpacing();


        double newX;
        double ceilX = Math.ceil(pos.getX() / size) * size;
        double floorX = Math.floor(pos.getX() / size) * size;
        // With spacing 10, x 23 and a box spanning 20 to 30, floor 20 (distance 3) beats ceiling
        // 30 (distance 7); with the box spanning 24 to 29, neither line fits and the result is
        // null.
        if (Math.abs(ceilX - pos.getX()) < Math.abs(floorX - pos.getX()) && (bounds == null ||
                ceilX >= bounds.getX() && ceilX <= bounds.getX() + bounds.getWidth())) {
            newX = ceilX;
        } else {
            if (bounds == null || floorX >= bounds.getX() && floorX <= bounds.getX() + bounds.getWidth()) {
                newX = floorX;
            } else {
                if (ceilX >= bounds.getX() && ceilX <= bounds.getX() + bounds.getWidth()) {
                    newX = ceilX;
                } else {
                    return null;
                }
            }
        }
        double ceilY = Math.ceil(pos.getY() / size) * size;
        double floorY = Math.floor(pos.getY() / size) * size;
        double newY;
        if (Math.abs(ceilY - pos.getY()) < Math.abs(floorY - pos.getY()) && (bounds == null ||
                ceilY >= bounds.getY() && ceilY <= bounds.getY() + bounds.getHeight())) {
            newY = ceilY;
        } else {
            if (bounds == null || floorY >= bounds.getY() && floorY <= bounds.getY() + bounds.getHeight()) {
                newY = floorY;
            } else {
                if (ceilY >= bounds.getY() && ceilY <= bounds.getY() + bounds.getHeight()) {
                    newY = ceilY;
                } else {
                    return null;
                }
            }
        }
        return new Point2D(newX, newY);
    }

    /**
     * When not simple and the edge has bends, the bend at the end of the route away from the given
     * node is returned, so this node's position is replaced by where the route leaves it.
     * Otherwise the projected border point is used, or the node centre when none exists.
     */
    private static Point2D candidatePoint(GraphNode node, GraphEdge edge, GraphLayout layout, RouteState state, boolean simple) {
        Point2D center = layout.getNodeCenter(node);
        if (!simple) {
            List route = state.styleOf(edge).getBends();
            if (route != null && !route.isEmpty()) {
                if (edge.source() == node) {
                    return (Point2D) route.get(route.size() - 1);
                }
                return (Point2D) route.get(0);
            }
        }

        Point2D side2 = candidatePoint(node, edge, layout, state, center);
        if (side2 == null) {
            side2 = center;
        }

        return side2;
    }

    /**
     * Returns a point on the current node for the edge's port. The result is null when there is no
     * usable port or the cheapest candidate allows any side.
     */
    private static Point2D candidatePoint(GraphNode current, GraphEdge edge, GraphLayout layout, RouteState state, Point2D anchor) {
        boolean forward = edge.source() == current;
        LayoutPoint pinned = state.getPinnedPoint(edge, forward);
        if (pinned == null || pinned.isAnySide()) {
            Collection pts = state.getSegments(edge, forward);
            if (pts == null || pts.size() == 0) {
                return null;
            }

            // take the cheapest port candidate
            LayoutPoint pin = null;

            for (Iterator rect = pts.iterator(); rect.hasNext(); ) {
                LayoutPoint c = (LayoutPoint) rect.next();
                // Keeps the lowest-cost candidate; on equal cost the earlier one stays.
                if (pin != null && pin.cost() <= c.cost()) {
                    continue;
                }
                pin = c;
            }

            pinned = pin;
            if (pinned.isAnySide()) {
                return null;
            }
        }

        // A pinned point is an offset from the node centre; a non-pinned side projects the anchor
        // onto that border of the node.
        if (pinned.isPinned()) {
            return new Point2D(layout.getCenterX(current) + pinned.getX(), layout.getCenterY(current) + pinned.getY());
        }
        LayoutRectangle rect1 = layout.getBounds(current);
        if (pinned.isTop()) {
            return new Point2D(anchor.getX(), rect1.getY());
        }
        if (pinned.isBottom()) {
            return new Point2D(anchor.getX(), rect1.getY() + rect1.getHeight());
        }
        if (pinned.isLeft()) {
            return new Point2D(rect1.getX(), anchor.getY());
        }
        // Any side other than top, bottom or left is taken as the right border.
        return new Point2D(rect1.getX() + rect1.getWidth(), anchor.getY());
    }

    /**
     * Movable nodes get a fixed clearance: 5 for fixed groups, 30 otherwise. Immovable nodes start
     * from 5 or 50 and shrink it to the smallest gap between the node box and each edge's nearest
     * bend, or the far node's box when the edge has no bends, so a tight neighbour caps the
     * clearance.
     */
    private double minDistance(LabelGroup target, GraphLayout layout, RouteState state) {
        GraphNode current = target.getNode();
        if (canMove(current)) {
            return target.isFixed() ? 5.0D : 30.0D;
        }
        double result = target.isFixed() ? 5.0D : 50.0D;
        LayoutRectangle nbbox = layout.getBounds(current);

        EdgeIterator p = target.getEdges().iterator();
        while (p.hasNext()) {
            GraphEdge edge = p.next();
            List route = state.styleOf(edge).getBends();
            if (route != null && !route.isEmpty()) {
                Point2D last =
                        edge.source() == current ? (Point2D) route.get(0) : (Point2D) route.get(route.size() - 1);
                double p1 = distanceToRect(nbbox, last);
                result = Math.min(result, p1);
            } else {
                LayoutRectangle tbbox = layout.getBounds(edge.opposite(current));
                double p1 = rectDistance(nbbox, tbbox);
                result = Math.min(result, p1);
            }
            p.advance();
        }
        return result;
    }

    /**
     * Measures the axis gaps between two boxes and returns the larger one, so overlapping ranges
     * give 0 on that axis. A box ending at x 100 and another starting at 130 with overlapping y
     * ranges are 30 apart.
     */
    private static double rectDistance(LayoutRectangle a, LayoutRectangle b) {
        double dx = 0.0;
        if (a.getX() + a.getWidth() < b.getX()) {
            dx += Math.abs(b.getX() - (a.getX() + a.getWidth()));
        } else if (a.getX() > b.getX() + b.getWidth()) {
            dx += Math.abs(b.getX() + b.getWidth() - a.getX());
        }
        double dy = 0.0;
        if (a.getY() + a.getHeight() < b.getY()) {
            dy += Math.abs(b.getY() - (a.getY() + a.getHeight()));
        } else if (a.getY() > b.getY() + b.getHeight()) {
            dy += Math.abs(b.getY() + b.getHeight() - a.getY());
        }
        return Math.max(dx, dy);
    }

    /**
     * Uses the same larger-axis-gap measure as rectDistance; a point inside the box is 0 away.
     */
    private static double distanceToRect(LayoutRectangle rect, Point2D p) {
        double dx = 0.0;
        if (rect.getX() > p.getX()) {
            dx = rect.getX() - p.getX();
        } else if (rect.getX() + rect.getWidth() < p.getX()) {
            dx = p.getX() - rect.getX() - rect.getWidth();
        }
        double dy = 0.0;
        if (rect.getY() > p.getY()) {
            dy = rect.getY() - p.getY();
        } else if (rect.getY() + rect.getHeight() < p.getY()) {
            dy = p.getY() - rect.getY() - rect.getHeight();
        }
        return Math.max(dx, dy);
    }

    /**
     * Touching edges count as overlapping, since only strictly separated boxes fail the test.
     */
    private static boolean overlaps(LayoutRectangle r1, LayoutRectangle r2) {
        return !(r1.getY() > r2.getY() + r2.getHeight()) && !(r1.getY() + r1.getHeight() < r2.getY()) && !(r1.getX() > r2.getX() + r2.getWidth()) && !(r1.getX() + r1.getWidth() < r2.getX());
    }

    /**
     * Grows the box by the amount on all four sides, so the width and height grow by twice the
     * amount.
     */
    private static LayoutRectangle expandRect(LayoutRectangle rect, double amount) {
        return new LayoutRectangle(rect.getX() - amount, rect.getY() - amount, rect.getWidth() + 2.0D * amount, rect.getHeight() + 2.0D * amount);
    }

    /**
     * Gathers obstacle boxes for the search, with lbbox being the search box. Each obstacle comes
     * in up to three layers: a hard box 1 larger than the node, a soft box the node's size, and a
     * wider soft margin.
     */
    private List averagePosition(LabelGroup target, GraphLayout layout, RouteState state, double defDist, LayoutRectangle lbbox) {
        GraphNode current = target.getNode();
        List positions = new ArrayList();
        // The node's own box is an obstacle only outside simple mode, where the label sits outside
        // the node; in simple mode the label is placed inside it.
        if (!canPlaceSimply(target, state, layout)) {
            LayoutRectangle nbbox = layout.getBounds(current);
            double dist = Math.max(defDist, minDistance(target, layout, state));
            LayoutRectangle dbbox = new LayoutRectangle(nbbox.getX() - dist, nbbox.getY() - dist, nbbox.getWidth() + 2.0D * dist, nbbox.getHeight() + 2.0D * dist);
            LayoutRectangle p = expandRect(layout.getBounds(current), 1.0D);
            positions.add(new Candidate(p, true));
            positions.add(new Candidate(nbbox, false));
            positions.add(new Candidate(dbbox, false));
        }

        // Ancestors are skipped so that group boxes enclosing the node do not block every cell.
        Set ancestors = this.ancestorsOf(current);
        ElementCursor ni = layout.getNodes();

        while (ni.hasNext()) {
            GraphNode n = ni.next();
            if (n != current && !ancestors.contains(n)) {
                LayoutRectangle p1 = layout.getBounds(n);
                if (overlaps(p1, lbbox)) {
                    positions.add(new Candidate(expandRect(layout.getBounds(n), 1.0D), true));
                    positions.add(new Candidate(p1, false));
                    positions.add(new Candidate(expandRect(p1, 10.0D), false));
                }
            }

            ni.advance();
        }

        for (EdgeIterator ei = layout.getEdges(); ei.hasNext(); ei.advance()) {
            GraphEdge edge = ei.next();
            // Only edges the route state has not routed contribute their segments and labels.
            if (!state.isRouted(edge)) {

                for (SegmentIterator si = layout.getPolyline(edge).getSegments(); si.hasNext(); si.advance()) {
                    PolylineSegment segment = si.next();
                    if (EdgeOptions.isAxisAligned(segment)) {
                        Point2D start = segment.getStart();
                        Point2D end = segment.getEnd();
                        double minX = Math.min(start.getX(), end.getX());
                        double maxX = Math.max(start.getX(), end.getX());
                        double minY = Math.min(start.getY(), end.getY());
                        double maxY = Math.max(start.getY(), end.getY());
                        // Each axis-aligned segment becomes a soft box one unit thicker on every
                        // side, so a zero-width segment still has area.
                        LayoutRectangle r1 = new LayoutRectangle(minX - 1.0D, minY - 1.0D, maxX - minX + 2.0D, maxY - minY + 2.0D);
                        positions.add(new Candidate(r1, false));
                    }

                }

                // Edge labels are hard obstacles and are added only when the options ask for them.
                if (model.isConsiderEdgeLabels()) {
                    LabelPlacement[] ps = layout.getPlacements(edge);
                    if (ps != null) {
                        PointList path = layout.getPointsOf(edge);
                        RectSize sourceSize = layout.getNodeSize(edge.source());
                        RectSize targetSize = layout.getNodeSize(edge.target());

                        for (int k = 0; k < ps.length; ++k) {
                            LayoutRectangle r = LabelGeometry.rectFor(ps[k], path, sourceSize, targetSize, 1.0D);
                            positions.add(new Candidate(r, true));
                        }
                    }
                }
            }
        }

        return positions;
    }

    /**
     * Simple mode needs a simple hierarchy, a movable node, and every edge with a fixed style
     * whose far end is either a child of this node or, when already committed, a node whose box
     * intersects this one. A node with no edges passes once the first two hold.
     */
    private boolean canPlaceSimply(LabelGroup target, RouteState state, GraphLayout layout) {
        if (!Hierarchy.isSimple(layout)) {
            return false;
        }
        GraphNode current = target.getNode();
        if (!canMove(current)) {
            return false;
        }
        Set nodes = new HashSet();
        for (NodeList c = childrenOf(current); c.hasNext(); c.advance()) nodes.add(c.next());

        for (EdgeIterator p = target.getEdges().iterator(); p.hasNext(); p.advance()) {
            GraphEdge edge = p.next();
            GraphNode end = edge.opposite(current);
            // Committed far ends are judged by box intersection because childrenOf no longer
            // reports children of committed nodes.
            boolean boundsDifferent = flags.getBool(end) ? !layout.getBounds(current).intersects(layout.getBounds(end)) : !nodes.contains(end);
            if (boundsDifferent || !state.styleOf(edge).isFixed()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the chain of parents upward, stopping after the first committed ancestor because
     * parentOf reports none for it.
     */
    private Set ancestorsOf(GraphNode node) {
        Set ancestors = new HashSet();
        for (GraphNode ancestor = parentOf(node); ancestor != null; ancestor = parentOf(ancestor)) {
            ancestors.add(ancestor);
        }
        return ancestors;
    }

    /**
     * Exposes the options and the helpers below to the nested static classes.
     */
    static EdgeOptions modelOf(LabelPlacer placer) {
        return placer.model;
    }

    static Point2D snapToGrid(LabelPlacer placer, Point2D pos, LayoutRectangle bounds) {
        return placer.snapToGrid(pos, bounds);
    }

    static Point2D resolveAnchor(LabelPlacer placer, LayoutRectangle bounds, Point2D point, Point2D fallback) {
        return placer.resolveAnchor(bounds, point, fallback);
    }

    /**
     * The box searched for a split node, with the point preferred in it and the node's box.
     */
    static class LabelCandidate extends LayoutRectangle {

        /**
         * Kept only to read the grid settings when the box is cut into cells.
         */
        private final LabelPlacer placer;
        private final Point2D preferred;

        LabelCandidate(LabelPlacer placer, LayoutRectangle box, Point2D preferred, LayoutRectangle nodeBounds) {
            this(placer, box.getX(), box.getY(), box.getWidth(), box.getHeight(), preferred, nodeBounds);
        }

        LabelCandidate(LabelPlacer placer, double x, double y, double w, double h, Point2D preferred,
                LayoutRectangle nodeBounds) {
            super(x, y, w, h);
            this.placer = placer;
            this.preferred = preferred;
        }

        /**
         * The cells the box is cut into: grid cells if there is a grid, else cells of 10 (more for
         * a large box, at most 60 a side).
         */
        List candidates() {
            // A 900 by 300 box without a grid uses 15-unit cells: 60 columns by 20 rows, for 1200
            // cells, with the last row and column trimmed to the box.
            GridSettings grid = modelOf(placer).getGridSettings();
            double size = grid != null ? grid.getSpacing()
                    : Math.max(10.0D, Math.max(getWidth(), getHeight()) / 60.0D);
            List cells = new ArrayList();
            for (double cy = getY(); cy < getY() + getHeight(); cy += size) {
                for (double cx = getX(); cx < getX() + getWidth(); cx += size) {
                    cells.add(new LayoutRectangle(cx, cy, Math.min(size, getX() + getWidth() - cx),
                            Math.min(size, getY() + getHeight() - cy)));
                }
            }
            return cells;
        }

        /**
         * The distance from the preferred point to the nearest point of the rectangle.
         */
        double distanceTo(LayoutRectangle r) {
            // A cell spanning x 0 to 10 with the preferred x at 13 gives dx 3; a preferred point
            // inside the cell gives 0.
            double dx = Math.max(0.0D, Math.max(r.getX() - preferred.getX(), preferred.getX() - r.getX() - r.getWidth()));
            double dy = Math.max(0.0D, Math.max(r.getY() - preferred.getY(), preferred.getY() - r.getY() - r.getHeight()));
            return Math.hypot(dx, dy);
        }

        Point2D preferredPoint() {
            return preferred;
        }
    }

    /**
     * A box in the search: a cell for the split node (with its distance from the preferred
     * point), an obstacle (hard or soft) or a piece of a trial route. A cell counts the hard and
     * soft obstacles and the route pieces it meets.
     */
    static class Candidate implements CandidateSorter.Item {

        /**
         * Box kinds: only CELL boxes are scored, and the other three feed the counters below.
         */
        private static final int CELL = 0;
        private static final int HARD = 1;
        private static final int SOFT = 2;
        private static final int ROUTE = 3;

        private final LayoutRectangle rect;
        private final int kind;
        /**
         * Counters start at zero and only meet raises them.
         */
        private double distance;
        private int overlapCount;
        private int nearCount;
        private int weight;

        /**
         * Route pieces take their box from the placement and keep no distance.
         */
        Candidate(Placement placement) {
            rect = placement.bounds();
            kind = ROUTE;
        }

        Candidate(LayoutRectangle rect, double distance) {
            this.rect = rect;
            this.distance = distance;
            kind = CELL;
        }

        Candidate(LayoutRectangle rect, boolean hard) {
            this.rect = rect;
            kind = hard ? HARD : SOFT;
        }

        LayoutRectangle rect() {
            return rect;
        }

        public LayoutRectangle bounds() {
            return rect;
        }

        /**
         * Only a cell counts what it meets: hard boxes raise overlapCount, soft boxes nearCount
         * and route pieces weight; a cell meeting another cell changes nothing.
         */
        public void meet(CandidateSorter.Item other) {
            if (kind != CELL) {
                return;
            }
            int k = ((Candidate) other).kind;
            if (k == HARD) {
                overlapCount++;
            } else if (k == SOFT) {
                nearCount++;
            } else if (k == ROUTE) {
                weight++;
            }
        }

        static int overlapCount(Candidate c) {
            return c.overlapCount;
        }

        static int nearCount(Candidate c) {
            return c.nearCount;
        }

        static int weight(Candidate c) {
            return c.weight;
        }

        static double distance(Candidate c) {
            return c.distance;
        }
    }

    /**
     * Orders boxes by their left side.
     */
    static class CandidateComparator implements java.util.Comparator {

        /**
         * Keeps nothing from its argument.
         */
        CandidateComparator(Object unused) {
        }

        /**
         * Compares left sides only, so boxes with the same x compare as equal.
         */
        public int compare(Object a, Object b) {
            return Double.compare(((Candidate) a).rect.getX(), ((Candidate) b).rect.getX());
        }
    }
}
