/*
 * Paints the target's DataContext in graph coordinates. It fills the clip with the background
 * colour, then draws every edge as a polyline from its source centre through its bends to its
 * target centre, then every node as a filled, outlined box centred on the node, each followed by
 * its label. Edges are drawn first, so node boxes cover the line ends at the centres. The graph
 * and the selection flag are read from the target on every paint.
 */
package app.graph.context;

import app.geom.Point2D;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a target canvas's graph: the background in its colour, the edges as polylines through
 * their bends and the nodes as boxes, each with its label. Selected elements are highlighted when
 * the target paints the selection.
 */
public class CanvasPainter implements PaintSource {

	private static final Color NODE_COLOR = new Color(255, 230, 150);
	private static final Color SELECTED_COLOR = new Color(255, 120, 0);

	private GraphCanvas target;
	private Color color = Color.WHITE;

	public CanvasPainter(GraphCanvas target) {
		this.target = target;
	}

	/**
	 * The background colour; one with alpha 0 leaves the background transparent.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * The canvas whose graph and selection painting are painted.
	 */
	public void setTarget(GraphCanvas target) {
		this.target = target;
	}

	public void paint(Graphics2D g) {
		Shape clip = g.getClip();
		if (clip != null) {
			g.setColor(color);
			g.fill(clip);
		}
		DataContext graph = target.getGraph();
		boolean selection = target.isSelectionPainting();
		FontMetrics fm = g.getFontMetrics();
		for (EdgeIterator ec = graph.getEdges(); ec.hasNext(); ec.advance()) {
			GraphEdge e = ec.next();
			PointList bends = graph.getBends(e);
			// Two more slots than bends: the source centre goes first and the target centre last.
			double[] xs = new double[bends.size() + 2];
			double[] ys = new double[xs.length];
			xs[0] = graph.getCenterX(e.source());
			ys[0] = graph.getCenterY(e.source());
			for (int i = 0; i < bends.size(); i++) {
				Point2D p = bends.getPoint(i);
				xs[i + 1] = p.x;
				ys[i + 1] = p.y;
			}
			xs[xs.length - 1] = graph.getCenterX(e.target());
			ys[ys.length - 1] = graph.getCenterY(e.target());
			Path2D path = new Path2D.Double();
			path.moveTo(xs[0], ys[0]);
			for (int i = 1; i < xs.length; i++) {
				path.lineTo(xs[i], ys[i]);
			}
			boolean selected = selection && graph.isSelected(e);
			g.setColor(selected ? SELECTED_COLOR : Color.BLACK);
			g.setStroke(new BasicStroke(selected ? 3 : 1));
			g.draw(path);
			// the label goes at the middle of the middle segment
			int m = (xs.length - 1) / 2;
			// With no bends xs holds 2 points and m = 0, the midpoint of source and target. With 1
			// bend m = 1, between the bend and the target. With 2 bends m = 1, between the two
			// bends.
			label(g, fm, graph.getEdgeLabel(e), (xs[m] + xs[m + 1]) / 2, (ys[m] + ys[m + 1]) / 2);
		}
		for (ElementCursor nc = graph.getNodes(); nc.hasNext(); nc.advance()) {
			GraphNode n = nc.next();
			double w = graph.getWidth(n);
			double h = graph.getHeight(n);
			Rectangle2D box = new Rectangle2D.Double(graph.getCenterX(n) - w / 2,
					graph.getCenterY(n) - h / 2, w, h);
			g.setColor(selection && graph.isSelected(n) ? SELECTED_COLOR : NODE_COLOR);
			g.fill(box);
			g.setColor(Color.BLACK);
			// The stroke is reset to width 1 because a selected edge may have left a 3-wide stroke
			// on the graphics.
			g.setStroke(new BasicStroke(1));
			g.draw(box);
			label(g, fm, graph.getNodeLabel(n), box.getCenterX(), box.getCenterY());
		}
	}

	private static void label(Graphics2D g, FontMetrics fm, String text, double x, double y) {
		if (text != null) {
			g.setColor(Color.BLACK);
			// Centres the text on (x, y): it starts half its width to the left, and the baseline
			// drops by half of ascent minus descent. With ascent 12 and descent 4 the baseline
			// sits 4 below y. A null text draws nothing.
			g.drawString(text, (float) (x - fm.stringWidth(text) / 2.0),
					(float) (y + (fm.getAscent() - fm.getDescent()) / 2.0));
		}
	}
}
