package app.graphio;

import app.graph.context.DataContext;

import java.io.IOException;
import java.net.URL;

/**
 * Reads a graph from a URL into a data context, and writes one to a file.
 */
public abstract class GraphIo {

	public abstract void read(DataContext graph, URL url) throws IOException;

	public abstract void write(DataContext graph, String path) throws IOException;
}
