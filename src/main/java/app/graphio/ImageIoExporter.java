/*
 * Implements writeImage on top of one ImageIO ImageWriter that is reused for every export: each
 * write binds it to a new output stream, writes one image with the parameters from
 * createWriteParam, and resets it. setTransparentBackground chooses between an ARGB image and the
 * opaque image of ImageExporter.
 */
package app.graphio;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes the image with an ImageIO writer, on an opaque or a transparent background.
 */
public class ImageIoExporter extends ImageExporter {

	/**
	 * Shared by all writes of this exporter and reset after each, so the next write starts
	 * unbound.
	 */
	private final ImageWriter writer;
	private boolean transparentBackground;

	public ImageIoExporter(ImageWriter writer) {
		this.writer = writer;
	}

	/**
	 * Whether the image has an alpha channel, so that what is not painted stays transparent.
	 */
	public void setTransparentBackground(boolean transparentBackground) {
		this.transparentBackground = transparentBackground;
	}

	protected BufferedImage createImage(int width, int height) {
		// An ARGB image starts with all pixels zero, which is fully transparent.
		return transparentBackground ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
				: super.createImage(width, height);
	}

	/**
	 * The parameters the writer writes with; <code>null</code> for its defaults.
	 */
	protected ImageWriteParam createWriteParam(ImageWriter writer) {
		// Subclasses override this to pass format settings such as compression; null lets the
		// writer use its defaults.
		return null;
	}

	protected void writeImage(BufferedImage image, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			ImageOutputStream stream = ImageIO.createImageOutputStream(out);
			writer.setOutput(stream);
			writer.write(null, new IIOImage(image, null, null), createWriteParam(writer));
			// The image stream is closed before the file stream beneath it.
			stream.close();
		} finally {
			// the writer is used again for the next image
			writer.reset();
			out.close();
		}
	}
}
