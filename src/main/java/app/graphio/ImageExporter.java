/*
 * Turns a graph into pixels: renderImage picks a region in graph coordinates from the export
 * settings, derives a scale and image size, sets up a Graphics2D that maps that region onto the
 * image, and lets the canvas's painter draw into it. write then passes the image to writeImage,
 * which subclasses implement for a file format, while createImage and createCanvas let them change
 * the pixel type and the canvas.
 */
package app.graphio;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

/**
 * Writes a picture of a graph as an image file: the canvas the graph is shown in is painted by its
 * painter into an image of the size the export settings give. Images cannot be read.
 */
public abstract class ImageExporter extends GraphIo {

	private boolean selectionPainting;
	private boolean antialiasing;
	/**
	 * Replaced as a whole by setExportSettings; the defaults clip to the graph at scale 1 with a
	 * margin of 15.
	 */
	private ExportSettings settings = new ExportSettings();

	/**
	 * Whether the selection is painted highlighted in the image.
	 */
	public void setSelectionPainting(boolean selectionPainting) {
		this.selectionPainting = selectionPainting;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setExportSettings(ExportSettings settings) {
		this.settings = settings;
	}

	/**
	 * A canvas over the graph to show it in while it is exported.
	 */
	public GraphCanvas createCanvas(DataContext graph) {
		return new GraphCanvas(graph);
	}

	public void read(DataContext graph, URL url) throws IOException {
		// Throws an unchecked exception rather than an IOException, so handlers written only for
		// IOException do not catch it.
		throw new UnsupportedOperationException("An image cannot be read as a graph");
	}

	public void write(DataContext graph, String path) throws IOException {
		writeImage(renderImage(graph), path);
	}

	/**
	 * Paints the canvas the graph is shown in into a new image. The region painted is the graph's
	 * bounds (CLIP_GRAPH) or the viewport's visible rectangle (CLIP_VIEW), grown by the margin on
	 * each side. ORIGINAL_SIZE scales it by the scaling factor; CUSTOM_WIDTH and CUSTOM_HEIGHT scale
	 * it to that width or height, keeping the aspect ratio.
	 */
	public BufferedImage renderImage(DataContext graph) {
		// The graph's object must be a GraphCanvas; its painter, rendering hints and selection
		// flag are used.
		GraphCanvas canvas = (GraphCanvas) graph.getGraphObject();
		// Any clip value other than CLIP_VIEW falls back to the graph's bounds; CLIP_VIEW needs a
		// viewport.
		Rectangle2D r = settings.getClipRegion() == ExportSettings.CLIP_VIEW
				? visibleRect(settings.getViewport()) : graphBounds(graph);
		int m = settings.getMargin();
		// The margin is in graph units and added before scaling: bounds 0,0,100,50 with margin 15
		// become -15,-15,130,80.
		r = new Rectangle2D.Double(r.getX() - m, r.getY() - m, r.getWidth() + 2 * m,
				r.getHeight() + 2 * m);
		double scale = settings.getScalingFactor();
		// Continuing the example with a custom width of 500, the scale is 500 / 130, about 3.85,
		// so the height becomes round(80 * 3.85) = 308; every other size mode uses the scaling
		// factor unchanged.
		if (settings.getSizeMode() == ExportSettings.CUSTOM_WIDTH) {
			scale = settings.getCustomWidth() / r.getWidth();
		} else if (settings.getSizeMode() == ExportSettings.CUSTOM_HEIGHT) {
			scale = settings.getCustomHeight() / r.getHeight();
		}
		// At least one pixel each way, so a zero scale or an empty region with no margin still
		// yields a valid image.
		int w = Math.max(1, (int) Math.round(r.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(r.getHeight() * scale));

		BufferedImage image = createImage(w, h);
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, w, h);
		// The canvas's hints come first so that the two antialiasing hints set next override
		// theirs.
		g.addRenderingHints(canvas.getRenderingHints());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing
				? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing
				? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		// Scaling and then translating maps a graph point p to (p minus the region's corner) times
		// scale, so the region's top-left lands on pixel 0,0; in the example -15,-15 goes to 0,0
		// and 115,65 to about 500,308.
		g.scale(scale, scale);
		g.translate(-r.getX(), -r.getY());
		// The canvas's own selection flag is saved and put back after painting, so the export does
		// not change how the canvas shows the selection elsewhere.
		boolean shown = canvas.isSelectionPainting();
		canvas.setSelectionPainting(selectionPainting);
		canvas.getPainter().paint(g);
		canvas.setSelectionPainting(shown);
		g.dispose();
		return image;
	}

	/**
	 * An empty opaque image.
	 */
	protected BufferedImage createImage(int width, int height) {
		// TYPE_INT_RGB has no alpha, and a new image's pixels are zero, so whatever the painter
		// leaves untouched is black.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	protected abstract void writeImage(BufferedImage image, String path) throws IOException;

	/**
	 * The smallest rectangle around the nodes' boxes and the bends.
	 */
	private static Rectangle2D graphBounds(DataContext graph) {
		Rectangle2D r = new Rectangle2D.Double();
		// The first node box replaces the empty start rectangle, so the bounds do not also take in
		// the origin; with no nodes the bends are added to that empty rectangle at 0,0.
		boolean first = true;
		for (ElementCursor nc = graph.getNodes(); nc.hasNext(); nc.advance()) {
			GraphNode n = nc.next();
			Rectangle2D box = new Rectangle2D.Double(graph.getCenterX(n) - graph.getWidth(n) / 2,
					graph.getCenterY(n) - graph.getHeight(n) / 2, graph.getWidth(n), graph.getHeight(n));
			if (first) {
				r = box;
				first = false;
			} else {
				r.add(box);
			}
		}
		for (EdgeIterator ec = graph.getEdges(); ec.hasNext(); ec.advance()) {
			PointList bends = graph.getBends(ec.next());
			for (int i = 0; i < bends.size(); i++) {
				Point2D p = bends.getPoint(i);
				// Bends are added as points, so a bend outside all node boxes widens the bounds to
				// reach it.
				r.add(p.x, p.y);
			}
		}
		return r;
	}

	/**
	 * The view's visible rectangle in graph coordinates.
	 */
	private static Rectangle2D visibleRect(GraphCanvas view) {
		try {
			// The visible rectangle is in view coordinates; the inverse transform brings it back
			// to graph coordinates, and getBounds2D gives the box around the result.
			return view.getTransform().createInverse()
					.createTransformedShape(view.getVisibleRect()).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			// A transform that cannot be inverted, such as one with a zero scale, is reported as
			// an IllegalArgumentException.
			throw new IllegalArgumentException("The view's transform cannot be inverted", e);
		}
	}
}
