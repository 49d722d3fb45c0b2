/*
 * A Swing component that paints its DataContext through a replaceable PaintSource, after applying
 * its own rendering hints and a scale-and-translate transform. Scale and position are read from
 * and written to that transform. setScale keeps the graph point at the view centre, and
 * setPosition moves a given point there. Changing the transform does not repaint; refresh does.
 */
package app.graph.context;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The view of a {@link DataContext}'s graph. Its painter paints the graph in graph coordinates;
 * the transform maps them to the view's.
 */
public class GraphCanvas extends JComponent implements GraphObject {

	private final DataContext graph;
	/**
	 * Starts empty, so no hints are added until a caller puts some in.
	 */
	private final RenderingHints renderingHints = new RenderingHints(null);
	private PaintSource painter;
	private AffineTransform transform = new AffineTransform();
	private boolean selectionPainting = true;

	/**
	 * Creates a view with a {@link CanvasPainter} on a white background.
	 */
	public GraphCanvas(DataContext graph) {
		this.graph = graph;
		this.painter = new CanvasPainter(this);
	}

	public DataContext getGraph() {
		return graph;
	}

	/**
	 * The live hints of this view: changes to the returned map take effect.
	 */
	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public PaintSource getPainter() {
		return painter;
	}

	public void setPainter(PaintSource painter) {
		this.painter = painter;
	}

	/**
	 * The transform from graph coordinates to the view's coordinates (a copy).
	 */
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	public void setTransform(AffineTransform transform) {
		// Copied, so a caller that changes its own transform later does not move the view.
		this.transform = new AffineTransform(transform);
	}

	/**
	 * The zoom: view pixels per graph unit.
	 */
	public double getScale() {
		// Assumes no rotation or shear, which holds for transforms built by place.
		return transform.getScaleX();
	}

	/**
	 * Zooms about the graph point at the view's centre, which stays there.
	 */
	public void setScale(double scale) {
		Point2D p = getPosition();
		place(scale, p.getX(), p.getY());
	}

	/**
	 * The graph point at the centre of the view.
	 */
	public Point2D getPosition() {
		double s = getScale();
		// Inverts the transform at the view centre: width 400, translate x 100 and scale 2 give x
		// = (200 - 100) / 2 = 50.
		return new Point2D.Double((getWidth() / 2.0 - transform.getTranslateX()) / s,
				(getHeight() / 2.0 - transform.getTranslateY()) / s);
	}

	/**
	 * Moves the view so that the given graph point is at its centre.
	 */
	public void setPosition(double x, double y) {
		place(getScale(), x, y);
	}

	private void place(double scale, double x, double y) {
		// Chooses the translation so that scale * x + translate lands on the view centre.
		transform = new AffineTransform(scale, 0, 0, scale, getWidth() / 2.0 - scale * x,
				getHeight() / 2.0 - scale * y);
	}

	/**
	 * Whether selected nodes and edges are painted highlighted.
	 */
	public boolean isSelectionPainting() {
		return selectionPainting;
	}

	public void setSelectionPainting(boolean selectionPainting) {
		this.selectionPainting = selectionPainting;
	}

	/**
	 * Shows the current state of the graph.
	 */
	public void refresh() {
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (painter != null) {
			// Works on a copy of the graphics so that the added hints and transform do not leak
			// into other painting; the copy is disposed afterwards.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.addRenderingHints(renderingHints);
			g2.transform(transform);
			painter.paint(g2);
			g2.dispose();
		}
	}
}
