package app.talvotia;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

public class ImageIoJpgWriter extends ImageIoWriter {
	public ImageIoJpgWriter() {
		// Uses the first registered jpg writer. If none is registered, next() throws.
		super((ImageWriter) (ImageIO.getImageWritersBySuffix("jpg").next()));
	}
}
