/*
 * doLayout gathers the obstacle boxes once, node bounds and, if asked, label boxes, each with the
 * element it belongs to, and then routes every edge in scope with route(). route turns the edge's
 * path into control points, adding a detour point from addDetours wherever a straight piece hits a
 * foreign box. It then takes the tangents from tangents() and endTangent() and samples the cubic
 * pieces into the edge's bends. The options and flags are read during doLayout, so they must be
 * set before it.
 */
package app.routing.core;

import app.geom.Point2D;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The curve router: routes each edge in scope as a smooth curve from its source's centre to its
 * target's centre. The curve passes through the edge's bends and, where a straight piece of the
 * path crosses another node (or a label, if labels are considered), through a point beside it.
 * It is a chain of cubic pieces (Catmull-Rom tangents, the ends shaped by the connection styles)
 * and is written into the edge's bends as points sampled along it.
 */
public class RouterContext implements Layouter {

	/**
	 * Callers register their selection providers under these keys; doLayout reads them with
	 * getDataProvider.
	 */
	private static final Object EDGE_SELECTION_KEY = "app.routing.core.RouterContext.EDGE_SELECTION";
	private static final Object NODE_SELECTION_KEY = "app.routing.core.RouterContext.NODE_SELECTION";
	/**
	 * Label boxes are measured with this font, whatever font draws the labels.
	 */
	private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);
	/** Clearance between an obstacle and the point the curve passes it at. */
	private static final double MARGIN = 10;
	/** Points sampled along each cubic piece, its end included. */
	private static final int SAMPLES = 8;

	private final RouterOptions options;
	private boolean considerNodeLabels;
	private boolean considerEdgeLabels;
	/**
	 * Starts at 0; any value other than 2 or 4 routes every edge.
	 */
	private byte scope;

	/**
	 * @param options how the curves are shaped; <code>null</code> for new default options
	 */
	public RouterContext(RouterOptions options) {
		this.options = options == null ? new RouterOptions() : options;
	}

	public RouterOptions routerOptions() {
		return options;
	}

	/**
	 * Whether node labels (centred on their nodes) are obstacles as well as the nodes.
	 */
	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	/**
	 * Whether the labels of other edges (at the middle of their middle segment) are obstacles.
	 */
	public void setConsiderEdgeLabels(boolean considerEdgeLabels) {
		this.considerEdgeLabels = considerEdgeLabels;
	}

	/**
	 * The key of the data provider that marks the edges to route in scope 2.
	 */
	public Object getEdgeSelection() {
		return EDGE_SELECTION_KEY;
	}

	/**
	 * The key of the data provider that marks the nodes whose edges are routed in scope 4.
	 */
	public Object getNodeSelection() {
		return NODE_SELECTION_KEY;
	}

	/**
	 * Which edges are routed: 0 all, 2 those marked under {@link #getEdgeSelection()}, 4 those at
	 * a node marked under {@link #getNodeSelection()}.
	 */
	public void setScope(byte scope) {
		this.scope = scope;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		// obstacles as they are before any edge is routed, each with the element it belongs to
		ArrayList boxes = new ArrayList();
		ArrayList owners = new ArrayList();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			// The box runs half the width and height out from the centre.
			Rectangle2D box = new Rectangle2D.Double(graph.getCenterX(n) - graph.getWidth(n) / 2,
					graph.getCenterY(n) - graph.getHeight(n) / 2, graph.getWidth(n), graph.getHeight(n));
			if (considerNodeLabels && graph.getNodeLabel(n) != null) {
				// Rectangle2D.add grows the box to cover the label box as well.
				box.add(labelBox(graph.getNodeLabel(n), graph.getCenterX(n), graph.getCenterY(n)));
			}
			boxes.add(box);
			owners.add(n);
		}
		if (considerEdgeLabels) {
			// Label places come from the bends as they are before routing, and stay so while edges
			// are rerouted.
			for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
				GraphEdge e = it.next();
				if (graph.getEdgeLabel(e) != null) {
					Point2D[] p = path(graph, e);
					// The middle segment of p.length - 1 segments: with two bends there are three
					// segments and m = 1, so the label sits midway between p[1] and p[2]; with no
					// bends m = 0, the straight line's midpoint.
					int m = (p.length - 1) / 2;
					boxes.add(labelBox(graph.getEdgeLabel(e), (p[m].x + p[m + 1].x) / 2,
							(p[m].y + p[m + 1].y) / 2));
					owners.add(e);
				}
			}
		}
		LabelMapType edgeSelection = (LabelMapType) graph.getDataProvider(EDGE_SELECTION_KEY);
		LabelMapType nodeSelection = (LabelMapType) graph.getDataProvider(NODE_SELECTION_KEY);
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// && binds tighter than ||. In scope 2 an edge is routed only if marked, in scope 4
			// only if either end is marked; a missing provider skips every edge in that scope.
			if (scope == 2 && (edgeSelection == null || !edgeSelection.getBool(e))
					|| scope == 4 && (nodeSelection == null || !nodeSelection.getBool(e.source())
							&& !nodeSelection.getBool(e.target()))) {
				continue;
			}
			// The boxes are never updated, so every edge meets the obstacles as they were before
			// any edge was routed.
			route(graph, e, boxes, owners);
		}
	}

	private static Rectangle2D labelBox(String label, double x, double y) {
		// The null transform is the identity; antialiasing and fractional metrics are on.
		Rectangle2D b = LABEL_FONT.getStringBounds(label, new FontRenderContext(null, true, true));
		return new Rectangle2D.Double(x - b.getWidth() / 2, y - b.getHeight() / 2, b.getWidth(),
				b.getHeight());
	}

	/** The source's centre, the bends and the target's centre. */
	private static Point2D[] path(GraphLayout graph, GraphEdge e) {
		PointList bends = graph.getBends(e);
		Point2D[] p = new Point2D[bends.size() + 2];
		p[0] = new Point2D(graph.getCenterX(e.source()), graph.getCenterY(e.source()));
		for (int i = 0; i < bends.size(); i++) {
			// These are the bends' own point objects; route clears the bends list later but keeps
			// using the points through this array.
			p[i + 1] = bends.getPoint(i);
		}
		p[p.length - 1] = new Point2D(graph.getCenterX(e.target()), graph.getCenterY(e.target()));
		return p;
	}

	private void route(GraphLayout graph, GraphEdge e, ArrayList boxes, ArrayList owners) {
		Point2D[] path = path(graph, e);
		ArrayList control = new ArrayList();
		for (int i = 0; i + 1 < path.length; i++) {
			control.add(path[i]);
			// The detours of a piece go after its start point, in their order along the piece.
			addDetours(path[i], path[i + 1], e, boxes, owners, control);
		}
		control.add(path[path.length - 1]);
		Point2D[] p = (Point2D[]) control.toArray(new Point2D[control.size()]);
		PointList bends = graph.getBends(e);
		// Two control points means no bends and no detours.
		if (p.length == 2) {
			// a self-loop without bends has no course to smooth
			if (p[0].equals(p[1])) {
				return;
			}
			// a straight line needs no bends
			if (options.getSourceStyle() == RouterOptions.STYLE_DEFAULT
					&& options.getTargetStyle() == RouterOptions.STYLE_DEFAULT) {
				bends.clear();
				return;
			}
		}
		Point2D[] t = tangents(p);
		bends.clear();
		for (int i = 0; i + 1 < p.length; i++) {
			// the cubic Bezier piece of the Hermite curve with the tangents t[i], t[i + 1]
			double c1x = p[i].x + t[i].x / 3, c1y = p[i].y + t[i].y / 3;
			double c2x = p[i + 1].x - t[i + 1].x / 3, c2y = p[i + 1].y - t[i + 1].y / 3;
			// The last piece leaves out its end, the target centre; every other piece includes its
			// end, which the next piece does not repeat. With three control points that gives 8 +
			// 7 = 15 bends.
			int last = i + 2 == p.length ? SAMPLES - 1 : SAMPLES;
			for (int k = 1; k <= last; k++) {
				// u runs 1/8, 2/8 and so on; the four Bernstein weights always sum to 1.
				double u = k / (double) SAMPLES, v = 1 - u;
				double a = v * v * v, b = 3 * v * v * u, c = 3 * v * u * u, d = u * u * u;
				bends.add(a * p[i].x + b * c1x + c * c2x + d * p[i + 1].x,
						a * p[i].y + b * c1y + c * c2y + d * p[i + 1].y);
			}
		}
	}

	/**
	 * Adds a point beside each obstacle that the straight piece from a to b crosses, in their order
	 * along the piece; the edge's own end nodes and label are no obstacles.
	 */
	private static void addDetours(Point2D a, Point2D b, GraphEdge e, ArrayList boxes,
			ArrayList owners, ArrayList control) {
		double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
		// A zero-length piece has no direction, so nothing can be placed beside it.
		if (len2 == 0) {
			return;
		}
		// Where this piece's detours begin in the control list, just after its start point.
		int start = control.size();
		ArrayList order = new ArrayList();
		for (int i = 0; i < boxes.size(); i++) {
			Object owner = owners.get(i);
			Rectangle2D box = (Rectangle2D) boxes.get(i);
			// The edge's own ends and own label never deflect it, nor do boxes the piece does not
			// touch.
			if (owner == e || owner == e.source() || owner == e.target()
					|| !box.intersectsLine(a.x, a.y, b.x, b.y)) {
				continue;
			}
			// Where the box's centre projects onto the line: 0 at a, 1 at b.
			double s = ((box.getCenterX() - a.x) * dx + (box.getCenterY() - a.y) * dy) / len2;
			// from the box's centre towards the line, or to the line's left if it runs through
			double nx = a.x + s * dx - box.getCenterX(), ny = a.y + s * dy - box.getCenterY();
			double nl = Math.hypot(nx, ny);
			// With the centre on the line the offset has no direction, so the left normal (-dy,
			// dx) of length sqrt(len2) is used.
			if (nl < 1e-9) {
				nx = -dy;
				ny = dx;
				nl = Math.sqrt(len2);
			}
			nx /= nl;
			ny /= nl;
			// The box's half extent along the unit normal plus the margin: a 40 by 20 box with the
			// normal (0, 1) gets 10 + 10 = 20 from its centre.
			double r = Math.abs(nx) * box.getWidth() / 2 + Math.abs(ny) * box.getHeight() / 2 + MARGIN;
			int at = start;
			// Insertion by s keeps the detours in order along the piece; order runs parallel to
			// the control list from start on, and an equal s goes after the earlier one.
			while (at < control.size() && ((Double) order.get(at - start)).doubleValue() <= s) {
				at++;
			}
			order.add(at - start, Double.valueOf(s));
			control.add(at, new Point2D(box.getCenterX() + nx * r, box.getCenterY() + ny * r));
		}
	}

	/**
	 * Catmull-Rom tangents at the inner points, blended at U-turns towards the tangent that makes
	 * both legs symmetric; at the ends, the tangents of the connection styles.
	 */
	private Point2D[] tangents(Point2D[] p) {
		int n = p.length;
		Point2D[] t = new Point2D[n];
		// With 0 the inner tangents are plain Catmull-Rom.
		double symmetry = options.getUTurnSymmetry();
		for (int i = 1; i + 1 < n; i++) {
			// Half the difference of the two neighbours.
			double tx = (p[i + 1].x - p[i - 1].x) / 2, ty = (p[i + 1].y - p[i - 1].y) / 2;
			double ux = p[i - 1].x - p[i].x, uy = p[i - 1].y - p[i].y, lu = Math.hypot(ux, uy);
			double wx = p[i + 1].x - p[i].x, wy = p[i + 1].y - p[i].y, lw = Math.hypot(wx, wy);
			// A positive dot product of the two legs means they are less than 90 degrees apart, so
			// the path turns back by more than 90.
			if (lu > 0 && lw > 0 && ux * wx + uy * wy > 0) {
				// a U-turn: the symmetric tangent is square to the bisector of the two legs
				double sx = wx / lw - ux / lu, sy = wy / lw - uy / lu, ls = Math.hypot(sx, sy);
				double len = Math.hypot(tx, ty);
				if (ls > 0) {
					// The symmetric direction is scaled to the Catmull-Rom length, then blended
					// linearly with weight symmetry.
					tx = (1 - symmetry) * tx + symmetry * sx / ls * len;
					ty = (1 - symmetry) * ty + symmetry * sy / ls * len;
				}
			}
			t[i] = new Point2D(tx, ty);
		}
		// With only two points the loop above does not run and only these end tangents exist.
		t[0] = endTangent(p[0], p[1], options.getSourceStyle());
		// Taken from the target towards its previous point, then reversed so it points along the
		// curve into the target.
		Point2D back = endTangent(p[n - 1], p[n - 2], options.getTargetStyle());
		t[n - 1] = new Point2D(-back.x, -back.y);
		return t;
	}

	/**
	 * The tangent leaving the end point from towards the next control point: straight at it, or in
	 * the organic style along the axis nearer to it, horizontal or vertical.
	 */
	private static Point2D endTangent(Point2D from, Point2D to, byte style) {
		double dx = to.x - from.x, dy = to.y - from.y;
		if (style == RouterOptions.STYLE_ORGANIC) {
			double len = Math.hypot(dx, dy);
			// Keeps the length and puts it on the larger axis, ties going horizontal: (30, -40)
			// becomes (0, -50).
			return Math.abs(dx) >= Math.abs(dy) ? new Point2D(Math.signum(dx) * len, 0)
					: new Point2D(0, Math.signum(dy) * len);
		}
		return new Point2D(dx, dy);
	}
}
