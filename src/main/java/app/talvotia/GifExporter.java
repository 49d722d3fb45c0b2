package app.talvotia;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * Image exporter for GIF output.
 */
public class GifExporter extends ImageIoWriter {

  public GifExporter() {
    // Takes the first ImageIO writer registered for the suffix. If none exists, next() throws
    // NoSuchElementException.
    super((ImageWriter) ImageIO.getImageWritersBySuffix("gif").next());
  }

  protected boolean supportsTransparency() {
    return true;
  }
}
