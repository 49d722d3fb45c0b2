/*
 * Writes images as JPEG through the first writer ImageIO lists for the format. Each write gets a
 * parameter that sets explicit compression at the stored quality.
 */
package app.graphio;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

/**
 * Writes the image as JPEG at a chosen quality.
 */
public class JpgExporter extends ImageIoExporter {

	private float quality = 0.75f;

	public JpgExporter() {
		// Iterator.next throws NoSuchElementException when ImageIO has no JPEG writer, so
		// construction fails early.
		super(ImageIO.getImageWritersByFormatName("jpeg").next());
	}

	/**
	 * The quality from 0 (smallest file) to 1 (best picture).
	 */
	public void setQuality(float quality) {
		this.quality = quality;
	}

	protected ImageWriteParam createWriteParam(ImageWriter writer) {
		ImageWriteParam param = writer.getDefaultWriteParam();
		// Explicit mode must come first, because ImageWriteParam rejects setCompressionQuality in
		// any other mode.
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		return param;
	}
}
