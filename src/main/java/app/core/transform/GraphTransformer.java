/*
 * Applies one affine transform, built from the chosen operation, to the node centres and edge
 * bends of the whole graph, or of the selected nodes and the edges between them. doLayout first
 * collects those elements, then measures their untransformed bounding box to find the pivot, then
 * moves every centre and bend with the same transform. bestFitRotation reuses collect and bounds
 * to try rotations without moving anything.
 */
package app.core.transform;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Transforms the drawing geometrically: mirrors it on the x or y axis, rotates or scales it about
 * the centre of its bounding box, or translates it. Node centres and bends move; with node-size
 * scaling, the node sizes scale too. Acting on the selection only, it moves the selected nodes
 * and the bends of the edges between them, about the centre of their bounding box.
 */
public class GraphTransformer implements Layouter {

	public static final int MIRROR_X_AXIS = 0;
	public static final int MIRROR_Y_AXIS = 1;
	public static final int ROTATE = 2;
	public static final int SCALE = 3;
	public static final int TRANSLATE = 4;

	/**
	 * Any value other than the five constants leaves only the two pivot translations, which
	 * cancel, so nothing moves.
	 */
	private int operation = MIRROR_X_AXIS;
	private double rotationAngle;
	private double scaleFactor = 1;
	private boolean scaleNodeSize;
	private double translateX;
	private double translateY;
	private boolean actOnSelectionOnly;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	/**
	 * The rotation angle in degrees.
	 */
	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(double rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public boolean isScaleNodeSize() {
		return scaleNodeSize;
	}

	public void setScaleNodeSize(boolean scaleNodeSize) {
		this.scaleNodeSize = scaleNodeSize;
	}

	public double getTranslateX() {
		return translateX;
	}

	public void setTranslateX(double translateX) {
		this.translateX = translateX;
	}

	public double getTranslateY() {
		return translateY;
	}

	public void setTranslateY(double translateY) {
		this.translateY = translateY;
	}

	public void setActOnSelectionOnly(boolean actOnSelectionOnly) {
		this.actOnSelectionOnly = actOnSelectionOnly;
	}

	public boolean canLayout(GraphLayout graph) {
		return true;
	}

	public void doLayout(GraphLayout graph) {
		ArrayList nodes = new ArrayList();
		ArrayList edges = new ArrayList();
		collect(graph, actOnSelectionOnly, nodes, edges);
		// The identity transform gives the current bounds, whose centre is the pivot for mirror,
		// rotate and scale; bends of edges leaving the selection are not counted.
		Rectangle2D box = bounds(graph, nodes, edges, new AffineTransform());
		double cx = box.getCenterX();
		double cy = box.getCenterY();
		AffineTransform t = new AffineTransform();
		// A translation ignores the pivot and moves everything by the same offset.
		if (operation == TRANSLATE) {
			t.translate(translateX, translateY);
		} else {
			// The steps compose as move the pivot to the origin, operate, move back, so the pivot
			// stays fixed. For example, scale 2 about (10, 10) maps (20, 10) to (30, 10);
			// mirroring on the x axis flips y, and on the y axis flips x.
			t.translate(cx, cy);
			if (operation == MIRROR_X_AXIS) {
				t.scale(1, -1);
			} else if (operation == MIRROR_Y_AXIS) {
				t.scale(-1, 1);
			} else if (operation == ROTATE) {
				t.rotate(Math.toRadians(rotationAngle));
			} else if (operation == SCALE) {
				t.scale(scaleFactor, scaleFactor);
			}
			t.translate(-cx, -cy);
		}
		for (int i = 0; i < nodes.size(); i++) {
			GraphNode n = (GraphNode) nodes.get(i);
			Point2D q = map(t, graph.getCenterX(n), graph.getCenterY(n));
			graph.setCenter(n, q.x, q.y);
			// Sizes change only for SCALE with scaleNodeSize; mirror and rotate keep widths and
			// heights, so a rotated node stays axis-parallel.
			if (operation == SCALE && scaleNodeSize) {
				graph.setSize(n, graph.getWidth(n) * scaleFactor, graph.getHeight(n) * scaleFactor);
			}
		}
		for (int i = 0; i < edges.size(); i++) {
			PointList bends = graph.getBends((GraphEdge) edges.get(i));
			// Each bend is replaced in its list by its mapped point.
			for (int b = 0; b < bends.size(); b++) {
				bends.set(b, map(t, bends.getPoint(b).x, bends.getPoint(b).y));
			}
		}
	}

	/**
	 * The rotation angle (0 to 179 degrees) after which the whole drawing fits a view of the
	 * given size at the largest zoom.
	 */
	public static double bestFitRotation(DataContext graph, int width, int height) {
		// Tries whole degrees 0 to 179 about the origin, which moves the box but keeps its size,
		// and keeps the first angle with the largest zoom. Example: two 10 by 10 nodes 190 apart
		// side by side make a 200 by 10 box; in a 100 by 200 view, zoom is 0.5 at 0 degrees and 1
		// at 90 degrees, where the box is 10 by 200.
		ArrayList nodes = new ArrayList();
		ArrayList edges = new ArrayList();
		collect(graph, false, nodes, edges);
		double best = 0;
		double bestZoom = -1;
		for (int angle = 0; angle < 180; angle++) {
			Rectangle2D box = bounds(graph, nodes, edges,
					AffineTransform.getRotateInstance(Math.toRadians(angle)));
			double zoom = Math.min(width / box.getWidth(), height / box.getHeight());
			if (zoom > bestZoom) {
				bestZoom = zoom;
				best = angle;
			}
		}
		return best;
	}

	/**
	 * Collects the nodes to transform and the edges whose bends move with them: all, or the
	 * selected nodes and the edges between two of them.
	 */
	private static void collect(GraphLayout graph, boolean selectedOnly, ArrayList nodes,
			ArrayList edges) {
		// With selectedOnly false, every node is taken, and so every edge.
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			if (!selectedOnly || graph.isSelected(c.next())) {
				nodes.add(c.next());
			}
		}
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			// An edge's bends move only when both of its ends move.
			if (nodes.contains(e.source()) && nodes.contains(e.target())) {
				edges.add(e);
			}
		}
	}

	/**
	 * The bounding box of the nodes and bends once their points are transformed; the nodes keep
	 * their size.
	 */
	private static Rectangle2D bounds(GraphLayout graph, ArrayList nodes, ArrayList edges,
			AffineTransform t) {
		Rectangle2D box = null;
		for (int i = 0; i < nodes.size(); i++) {
			GraphNode n = (GraphNode) nodes.get(i);
			Point2D q = map(t, graph.getCenterX(n), graph.getCenterY(n));
			double w = graph.getWidth(n);
			double h = graph.getHeight(n);
			// Each node adds its rectangle at the transformed centre with its untransformed size.
			box = add(box, new Rectangle2D.Double(q.x - w / 2, q.y - h / 2, w, h));
		}
		for (int i = 0; i < edges.size(); i++) {
			PointList bends = graph.getBends((GraphEdge) edges.get(i));
			for (int b = 0; b < bends.size(); b++) {
				Point2D q = map(t, bends.getPoint(b).x, bends.getPoint(b).y);
				// Bends count as rectangles of size zero.
				box = add(box, new Rectangle2D.Double(q.x, q.y, 0, 0));
			}
		}
		// With nothing to measure, the result is an empty rectangle at the origin rather than
		// null.
		return box == null ? new Rectangle2D.Double() : box;
	}

	private static Point2D map(AffineTransform t, double x, double y) {
		double[] p = { x, y };
		// The point is transformed in place in a two-element array.
		t.transform(p, 0, p, 0, 1);
		return new Point2D(p[0], p[1]);
	}

	/**
	 * The first rectangle becomes the box itself and later ones grow it, so callers start from
	 * null.
	 */
	private static Rectangle2D add(Rectangle2D box, Rectangle2D r) {
		if (box == null) {
			return r;
		}
		box.add(r);
		return box;
	}
}
