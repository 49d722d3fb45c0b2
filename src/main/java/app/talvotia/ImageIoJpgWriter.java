/*
 * ImageIO output using the first writer registered for the jpg suffix.
 */
package app.talvotia;

import javax.imageio.ImageIO;

public class ImageIoJpgWriter extends ImageIoWriter {
	public ImageIoJpgWriter() {
		super(ImageIO.getImageWritersBySuffix("jpg").next());
	}
}
