/*
 * Defines the read and write contract that each file format implements, and shares UTF-8 text
 * helpers: openLines for reading, and openText with closeText as a pair for writing.
 */
package app.graphio;

import app.graph.context.DataContext;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a graph from a URL into a data context, and writes one to a file.
 */
public abstract class GraphIo {

	public abstract void read(DataContext graph, URL url) throws IOException;

	public abstract void write(DataContext graph, String path) throws IOException;

	/**
	 * The lines of the UTF-8 text at the URL.
	 */
	protected static BufferedReader openLines(URL url) throws IOException {
		// The caller owns the reader and must close it, which also closes the URL's stream.
		return new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
	}

	/**
	 * A writer of UTF-8 text to the file; close it with {@link #closeText}.
	 */
	protected static PrintWriter openText(String path) throws IOException {
		// FileOutputStream creates the file or truncates an existing one before anything is
		// written.
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(path),
				StandardCharsets.UTF_8));
	}

	/**
	 * Closes a writer from {@link #openText}.
	 * 
	 * @throws IOException if anything written to it was lost
	 */
	protected static void closeText(PrintWriter out, String path) throws IOException {
		// PrintWriter never throws on write errors; close flushes the buffer, and only checkError
		// afterwards reveals a failed write, for example on a full disk.
		out.close();
		if (out.checkError()) {
			throw new IOException("Could not write " + path);
		}
	}
}
