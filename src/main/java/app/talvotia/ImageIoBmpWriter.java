package app.talvotia;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class ImageIoBmpWriter extends ImageIoWriter {
	public ImageIoBmpWriter() {
		// Uses the first registered bmp writer. If none is registered, next() throws.
		super((ImageWriter) (ImageIO.getImageWritersBySuffix("bmp").next()));
	}
}
