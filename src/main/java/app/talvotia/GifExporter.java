/*
 * Sets up an image writer with the first ImageIO writer registered for the gif suffix, and reports
 * transparency support.
 */
package app.talvotia;

import javax.imageio.ImageIO;

/**
 * Image exporter for GIF output.
 */
public class GifExporter extends ImageIoWriter {

  public GifExporter() {
    super(ImageIO.getImageWritersBySuffix("gif").next());
  }

  protected boolean supportsTransparency() {
    return true;
  }
}
