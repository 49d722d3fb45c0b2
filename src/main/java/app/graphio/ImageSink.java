package app.graphio;

/**
 * A place images are written to. JpgOutput holds one but writes through its JpgExporter, so
 * nothing calls a member of it.
 */
public class ImageSink {
}
