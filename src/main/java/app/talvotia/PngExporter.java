/*
 * Sets up an image writer with the first ImageIO writer registered for the png suffix, and reports
 * transparency support.
 */
package app.talvotia;

import javax.imageio.ImageIO;

/**
 * Image exporter for PNG output.
 */
public class PngExporter extends ImageIoWriter {

  public PngExporter() {
    super(ImageIO.getImageWritersBySuffix("png").next());
  }

  protected boolean supportsTransparency() {
    return true;
  }
}
