/*
 * Builds a trial path for the probed edge, either from the router or as an L between the two node
 * centres when enabled. It turns that path into one ResultEntry per segment, in path order, and
 * returns null when there is no path.
 */
package app.layout;

import app.geom.LayoutRectangle;
import app.geom.Point2D;
import app.reflect.PointList;

import java.util.ArrayList;

/**
 * Routes an edge on trial: it asks the router for the path the edge would take now, or, when
 * enabled (for large graphs), takes the cheap L-shaped path between the end centres. The result
 * holds the box of each segment, one unit wide.
 */
class RouteRunner {

	private final PolylineRouter router;
	private boolean enabled;

	RouteRunner(PolylineRouter router) {
		this.router = router;
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The segment boxes of the probed edge's trial path; <code>null</code> if there is none.
	 */
	LayoutResult run(RouteProbe probe) {
		PointList path;
		if (enabled) {
			Point2D a = probe.graph.getNodeCenter(probe.edge.source());
			Point2D b = probe.graph.getNodeCenter(probe.edge.target());
			path = new PointList();
			path.add(a);
			// The corner takes the target's x and the source's y, so the path runs horizontally
			// first and then vertically; an equal x or y gives a zero-length leg.
			path.add(new Point2D(b.x, a.y));
			path.add(b);
		} else {
			path = router.trialPath(probe.edge);
		}
		if (path == null) {
			return null;
		}
		ArrayList entries = new ArrayList();
		// A path of n points gives n - 1 entries, so a path of fewer than two points gives an
		// empty result.
		for (int i = 0; i + 1 < path.size(); i++) {
			Point2D a = path.getPoint(i), b = path.getPoint(i + 1);
			// Grows the segment's bounding box by half a unit on every side: a segment from
			// (10,20) to (40,20) becomes x 9.5, y 19.5, width 31, height 1.
			entries.add(new ResultEntry(new Placement(new LayoutRectangle(Math.min(a.x, b.x) - 0.5,
					Math.min(a.y, b.y) - 0.5, Math.abs(a.x - b.x) + 1, Math.abs(a.y - b.y) + 1))));
		}
		return new LayoutResult(entries);
	}
}
