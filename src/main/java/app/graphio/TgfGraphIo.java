/*
 * Converts between a DataContext and TGF text. read parses the lines into a fresh GraphContent and
 * hands it to the graph only at the end. write numbers nodes by index plus one and writes edges
 * with those numbers. The two ignore flags drop labels when reading and when writing alike, so a
 * file read with them set loses its labels and one written with them set has none.
 */
package app.graphio;

import app.graph.context.DataContext;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

/**
 * Reads and writes the Trivial Graph Format: one line per node (<code>id label</code>), a line
 * <code>#</code>, then one line per edge (<code>sourceId targetId label</code>). Labels are
 * optional.
 */
public class TgfGraphIo extends GraphIo {

	private boolean ignoreNodeLabels;
	private boolean ignoreEdgeLabels;

	public void setIgnoreNodeLabels(boolean ignore) {
		ignoreNodeLabels = ignore;
	}

	public void setIgnoreEdgeLabels(boolean ignore) {
		ignoreEdgeLabels = ignore;
	}

	/**
	 * Replaces the graph's content with the file's. The file is read whole first, so a bad file
	 * leaves the graph unchanged.
	 * 
	 * @throws IOException for an edge line that does not name two known nodes, or a repeated id
	 */
	public void read(DataContext graph, URL url) throws IOException {
		GraphContent content = new GraphContent();
		BufferedReader in = openLines(url);
		try {
			boolean edges = false;
			int lineNo = 0;
			for (String line; (line = in.readLine()) != null;) {
				lineNo++;
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				// Only the first line starting with # switches to edges. After that, such lines
				// are parsed as edge lines.
				if (!edges && line.startsWith("#")) {
					edges = true;
					continue;
				}
				// The split limit keeps spaces inside labels: the node line "3 my label" gives "3"
				// and "my label", and the edge line "1 2 a b" gives "1", "2" and "a b".
				String[] parts = line.split("\\s+", edges ? 3 : 2);
				try {
					if (edges) {
						// An edge line with a single field passes null as the target id.
						GraphEdge e = content.addEdge(parts[0], parts.length < 2 ? null : parts[1]);
						if (!ignoreEdgeLabels && parts.length > 2) {
							content.setEdgeLabel(e, parts[2]);
						}
					} else {
						GraphNode n = content.addNode(parts[0]);
						if (!ignoreNodeLabels && parts.length > 1) {
							content.setNodeLabel(n, parts[1]);
						}
					}
				} catch (IOException e) {
					// The line number starts at 1 and counts blank lines too. The cause stays
					// attached.
					throw new IOException(url + ":" + lineNo + ": bad " + (edges ? "edge" : "node")
							+ " line: " + line, e);
				}
			}
		} finally {
			in.close();
		}
		content.replace(graph);
	}

	/**
	 * Writes the nodes with ids 1, 2, ... in the node order, then the edges.
	 */
	public void write(DataContext graph, String path) throws IOException {
		PrintWriter out = openText(path);
		try {
			for (ElementCursor nc = graph.getNodes(); nc.hasNext(); nc.advance()) {
				GraphNode n = nc.next();
				// A node at index 0 is written as id 1, and the edge lines below use the same
				// numbering.
				out.println(line(String.valueOf(n.index() + 1),
						ignoreNodeLabels ? null : graph.getNodeLabel(n)));
			}
			out.println("#");
			for (EdgeIterator ec = graph.getEdges(); ec.hasNext(); ec.advance()) {
				GraphEdge e = ec.next();
				out.println(line((e.source().index() + 1) + " " + (e.target().index() + 1),
						ignoreEdgeLabels ? null : graph.getEdgeLabel(e)));
			}
		} finally {
			// closeText runs in finally, so the writer is closed even when a getter throws.
			closeText(out, path);
		}
	}

	private static String line(String ids, String label) {
		// An empty label is left out just like null, so a line without a label has no trailing
		// space.
		return label == null || label.length() == 0 ? ids : ids + " " + label;
	}
}
