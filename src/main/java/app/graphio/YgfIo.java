/*
 * Converts between a DataContext and YGF text, keeping node geometry and edge bends. read parses
 * into a separate GraphContent and replaces the graph only after the whole file has parsed. Bend
 * lines attach to the edge line read most recently. write lists the nodes, then each edge followed
 * at once by its bends, which is the order read needs.
 */
package app.graphio;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

/**
 * Reads and writes YGF, a line format: <code>node id x y w h [label]</code> for each node (centre
 * and size), then <code>edge sourceId targetId [label]</code> for each edge, each followed by a
 * line <code>bend x y</code> for each of its bend points. Labels are the rest of the line.
 */
public class YgfIo extends GraphIo {

	/**
	 * Replaces the graph's content with the file's. The file is read whole first, so a bad file
	 * leaves the graph unchanged.
	 * 
	 * @throws IOException for a line of another form, or an edge to an unknown node
	 */
	public void read(DataContext graph, URL url) throws IOException {
		GraphContent content = new GraphContent();
		BufferedReader in = openLines(url);
		try {
			GraphEdge edge = null;
			int lineNo = 0;
			for (String line; (line = in.readLine()) != null;) {
				lineNo++;
				// Splits on single spaces with a limit of 7 for node lines and 4 otherwise, so the
				// label stays whole. "edge 1 2 my label" gives edge, 1, 2 and "my label". A
				// doubled space yields an empty field.
				String[] parts = line.split(" ", line.startsWith("node ") ? 7 : 4);
				try {
					// A node line with fewer than six fields falls through to the bad-line error
					// below.
					if (parts[0].equals("node") && parts.length >= 6) {
						GraphNode n = content.addNode(parts[1]);
						content.setCenter(n, Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
						content.setSize(n, Double.parseDouble(parts[4]), Double.parseDouble(parts[5]));
						// A node without a label gets null set explicitly.
						content.setNodeLabel(n, parts.length > 6 ? parts[6] : null);
					} else if (parts[0].equals("edge") && parts.length >= 3) {
						// Kept for the bend lines that follow. Each later edge line replaces it.
						edge = content.addEdge(parts[1], parts[2]);
						content.setEdgeLabel(edge, parts.length > 3 ? parts[3] : null);
					} else if (parts[0].equals("bend") && parts.length == 3 && edge != null) {
						// A bend line gets here only after an edge line and with exactly two
						// values after the keyword. Otherwise it falls through to the bad-line
						// error.
						content.getBends(edge).add(Double.parseDouble(parts[1]),
								Double.parseDouble(parts[2]));
					} else if (line.trim().length() > 0) {
						// Blank and whitespace-only lines never reach this point. Any other line
						// that matches no form ends the read.
						throw new IOException(url + ":" + lineNo + ": bad line: " + line);
					}
				} catch (NumberFormatException e) {
					// Covers every parseDouble above, so a bad coordinate, size or bend reports
					// its line number (starting at 1). IOExceptions from GraphContent pass through
					// unwrapped.
					throw new IOException(url + ":" + lineNo + ": bad number: " + line);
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
			// Node ids come from the loop position and edge ends from index(). The file is
			// consistent when getNode(i) is the node whose index is i.
			for (int i = 0; i < graph.nodeCount(); i++) {
				GraphNode n = graph.getNode(i);
				// Doubles use Java's default formatting, such as 10.0 or 1.0E7, which
				// Double.parseDouble reads back.
				out.println(line("node " + (i + 1) + " " + graph.getCenterX(n) + " "
						+ graph.getCenterY(n) + " " + graph.getWidth(n) + " " + graph.getHeight(n),
						graph.getNodeLabel(n)));
			}
			for (int i = 0; i < graph.edgeCount(); i++) {
				GraphEdge e = graph.getEdge(i);
				out.println(line("edge " + (e.source().index() + 1) + " " + (e.target().index() + 1),
						graph.getEdgeLabel(e)));
				// Bends are written right after their edge, because read attaches each bend line
				// to the last edge line.
				PointList bends = graph.getBends(e);
				for (int j = 0; j < bends.size(); j++) {
					Point2D p = bends.getPoint(j);
					out.println("bend " + p.x + " " + p.y);
				}
			}
		} finally {
			closeText(out, path);
		}
	}

	private static String line(String fields, String label) {
		// Only null drops the label. An empty label still adds a trailing space, and read's
		// limited split keeps that as an empty last field, so it comes back as an empty label.
		return label == null ? fields : fields + " " + label;
	}
}
