/*
 * Configures an ImageIoExporter for GIF: it picks an ImageIO GIF writer, turns on the alpha
 * channel and gives the canvases it creates a see-through painter colour.
 */
package app.graphio;

import app.graph.context.CanvasPainter;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;

import java.awt.Color;

import javax.imageio.ImageIO;

/**
 * Writes the image as GIF. The image has an alpha channel, and the canvas made for an export paints
 * a transparent background, so the background is opaque only when a painter with an opaque colour
 * is put on that canvas.
 */
public class GifGraphIo extends ImageIoExporter {

	public GifGraphIo() {
		// next() throws NoSuchElementException when ImageIO has no GIF writer registered.
		super(ImageIO.getImageWritersBySuffix("gif").next());
		setTransparentBackground(true);
	}

	public GraphCanvas createCanvas(DataContext graph) {
		GraphCanvas canvas = super.createCanvas(graph);
		((CanvasPainter) canvas.getPainter()).setColor(new Color(255, 255, 255, 0));
		return canvas;
	}
}
