/*
 * ImageIO output using the first writer registered for the bmp suffix.
 */
package app.talvotia;

import javax.imageio.ImageIO;

public class ImageIoBmpWriter extends ImageIoWriter {
	public ImageIoBmpWriter() {
		super(ImageIO.getImageWritersBySuffix("bmp").next());
	}
}
