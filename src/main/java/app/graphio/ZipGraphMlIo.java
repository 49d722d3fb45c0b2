/*
 * Adds GZIP to GraphML by overriding the stream hooks of GraphMlGraphIo, so inherited reading and
 * writing go through GZIP streams.
 */
package app.graphio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes GraphML compressed with GZIP.
 */
public class ZipGraphMlIo extends GraphMlGraphIo {

	protected InputStream wrap(InputStream in) throws IOException {
		// GZIPInputStream reads the header in its constructor, so input that is not GZIP fails
		// here with an IOException.
		return new GZIPInputStream(in);
	}

	protected OutputStream wrap(OutputStream out) throws IOException {
		return new GZIPOutputStream(out);
	}
}
