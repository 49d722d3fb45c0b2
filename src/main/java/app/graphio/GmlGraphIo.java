/*
 * Converts between a DataContext and GML text in two stages: read turns the text (or XGML, through
 * the parser) into a key/value tree, build turns that tree into a detached GraphContent, and only
 * then is the graph replaced. Tokens, parseList and number(String) produce the tree; value, list,
 * string and number(List, ...) look up a key's first entry in it. write prints the same layout
 * directly, escaping labels in the way unescape reverses.
 */
package app.graphio;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.graphio.xgml.XgmlParser;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes GML, a tree of keys whose values are numbers, quoted strings or bracketed
 * lists. The graph is the list <code>graph [ directed 1 node [ id .. label ".." graphics [ x .. y ..
 * w .. h .. ] ] edge [ source .. target .. label ".." graphics [ Line [ point [ x .. y .. ] .. ] ]
 * ] ]</code>, with the node centre and size and the edge bend points; unknown keys are skipped.
 * The tree is a list of Map.Entry pairs whose values are String, Integer, Double or such a list.
 * Given an XgmlParser, it reads that tree from XGML instead.
 */
public class GmlGraphIo extends GraphIo {

	/**
	 * Null means the text is tokenized as GML here; otherwise the parser supplies the same kind of
	 * tree from XGML.
	 */
	private final XgmlParser parser;

	public GmlGraphIo() {
		this(null);
	}

	public GmlGraphIo(XgmlParser parser) {
		this.parser = parser;
	}

	/**
	 * Replaces the graph's content with the file's. The file is read whole first, so a bad file
	 * leaves the graph unchanged.
	 */
	public void read(DataContext graph, URL url) throws IOException {
		// The stream is closed in the finally block whether or not parsing throws, and build runs
		// only after that, on the complete tree.
		InputStream in = url.openStream();
		List tree;
		try {
			tree = parser != null ? parser.parse(in) : parse(new String(in.readAllBytes(),
					StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		build(tree).replace(graph);
	}

	/**
	 * Parses GML text into its key/value tree.
	 * 
	 * @throws IOException for a key without a value, an unclosed list or string, or a stray ]
	 */
	static List parse(String text) throws IOException {
		// The top level is parsed as a non-nested list, so it must end at the end of the text and
		// not at a ]. For example graph [ node [ id 1 ] ] gives one entry graph whose list holds
		// one entry node, whose list holds id mapped to Integer 1.
		return parseList(new Tokens(text), false);
	}

	private static List parseList(Tokens tokens, boolean nested) throws IOException {
		List list = new ArrayList();
		// Entries are read as key/value pairs until the text ends or a ] closes this list; that ]
		// is consumed here, so the caller continues after it.
		for (String key; (key = tokens.next()) != null && !key.equals("]");) {
			String value = tokens.next();
			// A bracket or quoted string cannot be a key, and every key needs a following value
			// that is not a ].
			if (value == null || value.equals("]") || key.equals("[") || key.startsWith("\"")) {
				throw new IOException("GML: " + key + " is not followed by a value");
			}
			list.add(new AbstractMap.SimpleImmutableEntry(key, value.equals("[")
					? parseList(tokens, true) : value.startsWith("\"") ? unescape(value.substring(1))
					: number(value)));
		}
		// Tokens.closed is true only if the loop stopped on a ], so a nested list that reaches the
		// end of the text, or a top-level list that meets a ], fails here.
		if (nested != tokens.closed) {
			throw new IOException(nested ? "GML ends inside a list" : "GML has a ] too many");
		}
		return list;
	}

	private static Object number(String s) throws IOException {
		try {
			// Plain digit strings become Integer and anything else Double, so 12 gives 12, 1.5
			// gives 1.5 and 1e3 gives 1000.0; a digit string too long for an int is not retried as
			// a Double and fails as not a value.
			return s.matches("[-+]?\\d+") ? (Object) Integer.valueOf(s) : Double.valueOf(s);
		} catch (NumberFormatException e) {
			throw new IOException("GML: " + s + " is not a value");
		}
	}

	private static String unescape(String s) {
		// &quot; is replaced before &amp;, the reverse of label's escaping order: a label that
		// held the text &quot; was written as &amp;quot; and reads back as &quot;, not as a double
		// quote.
		return s.replace("&quot;", "\"").replace("&amp;", "&");
	}

	/**
	 * Splits GML text into brackets, quoted strings (kept with their opening quote) and words,
	 * skipping <code>#</code> comment lines.
	 */
	private static class Tokens {

		private final String text;
		private int pos;
		/** Whether the last token was ]. */
		boolean closed;

		Tokens(String text) {
			this.text = text;
		}

		/**
		 * The next token, <code>null</code> at the end.
		 */
		String next() throws IOException {
			while (pos < text.length() && (Character.isWhitespace(text.charAt(pos))
					|| text.charAt(pos) == '#')) {
				int eol = text.indexOf('\n', pos);
				// A # jumps to the end of its line, leaving the newline to be skipped as
				// whitespace on the next pass; with no newline left it jumps to the end of the
				// text.
				pos = text.charAt(pos) != '#' ? pos + 1 : eol < 0 ? text.length() : eol;
			}
			// Reset before every token so that closed reflects only the token this call returns.
			closed = false;
			if (pos == text.length()) {
				return null;
			}
			int start = pos++;
			char c = text.charAt(start);
			if (c == '"') {
				// indexOf gives -1 when no closing quote follows, which makes pos 0.
				pos = text.indexOf('"', pos) + 1;
				if (pos == 0) {
					throw new IOException("GML ends inside a string");
				}
				// The token keeps its opening quote but drops the closing one: the text "ab"
				// yields the three-character token "ab, which parseList recognises by its first
				// character.
				return text.substring(start, pos - 1);
			}
			// A bracket is always a one-character token; any other token runs until whitespace, a
			// bracket or a quote, so x[ splits into x and [.
			while (c != '[' && c != ']' && pos < text.length()
					&& !Character.isWhitespace(text.charAt(pos)) && "[]\"".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			closed = c == ']';
			return text.substring(start, pos);
		}
	}

	/**
	 * Builds the graph from the tree's <code>graph</code> list, skipping unknown keys.
	 * 
	 * @throws IOException for a tree without a graph, or nodes and edges the ids do not join
	 */
	static GraphContent build(List tree) throws IOException {
		// Only the first graph entry of the top level is read; nodes must come before the edges
		// that name them, because addEdge looks ends up among the nodes added so far.
		List list = list(tree, "graph");
		if (list == null) {
			throw new IOException("No graph list");
		}
		GraphContent content = new GraphContent();
		for (int i = 0; i < list.size(); i++) {
			Map.Entry entry = (Map.Entry) list.get(i);
			// Entries with plain values, such as directed 1, are skipped.
			if (!(entry.getValue() instanceof List)) {
				continue;
			}
			List item = (List) entry.getValue();
			List graphics = list(item, "graphics");
			if (entry.getKey().equals("node")) {
				// Ids are compared with equals, so a node with Integer id 1 is not found by an
				// edge whose source is the Double 1.0.
				GraphNode n = content.addNode(value(item, "id"));
				content.setNodeLabel(n, string(item, "label"));
				// Without graphics or coordinates the centre is 0,0, and the width and height keep
				// the values the store gave the new node.
				content.setCenter(n, number(graphics, "x", 0), number(graphics, "y", 0));
				content.setSize(n, number(graphics, "w", content.getWidth(n)),
						number(graphics, "h", content.getHeight(n)));
			} else if (entry.getKey().equals("edge")) {
				GraphEdge e = content.addEdge(value(item, "source"), value(item, "target"));
				content.setEdgeLabel(e, string(item, "label"));
				List line = list(graphics, "Line");
				for (int j = 0; line != null && j < line.size(); j++) {
					Map.Entry point = (Map.Entry) line.get(j);
					// Only point entries with list values count; a missing x or y becomes 0.
					if (point.getKey().equals("point") && point.getValue() instanceof List) {
						List xy = (List) point.getValue();
						content.getBends(e).add(number(xy, "x", 0), number(xy, "y", 0));
					}
				}
			}
		}
		return content;
	}

	/**
	 * The value of the list's first entry with the key; <code>null</code> if there is none or the
	 * list is <code>null</code>.
	 */
	private static Object value(List list, String key) {
		// Also accepts a null list, so lookups can chain through missing sub-lists such as a node
		// without graphics.
		for (int i = 0; list != null && i < list.size(); i++) {
			Map.Entry entry = (Map.Entry) list.get(i);
			if (entry.getKey().equals(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	private static List list(List list, String key) {
		Object value = value(list, key);
		return value instanceof List ? (List) value : null;
	}

	private static String string(List list, String key) {
		Object value = value(list, key);
		// Any value becomes text, so label 5 reads as the label 5.
		return value == null ? null : String.valueOf(value);
	}

	private static double number(List list, String key, double missing) {
		Object value = value(list, key);
		// A key that is present with a string or list value also gives the default.
		return value instanceof Number ? ((Number) value).doubleValue() : missing;
	}

	/**
	 * Writes the nodes with ids 0, 1, ... in the node order, then the edges; the points of an
	 * edge's Line are its bends.
	 */
	public void write(DataContext graph, String path) throws IOException {
		PrintWriter out = openText(path);
		try {
			out.println("graph [");
			out.println("\tdirected 1");
			// A node's id is its position i in getNode order.
			for (int i = 0; i < graph.nodeCount(); i++) {
				GraphNode n = graph.getNode(i);
				out.println("\tnode [");
				out.println("\t\tid " + i);
				label(out, graph.getNodeLabel(n));
				out.println("\t\tgraphics [ x " + graph.getCenterX(n) + " y " + graph.getCenterY(n)
						+ " w " + graph.getWidth(n) + " h " + graph.getHeight(n) + " ]");
				out.println("\t]");
			}
			for (int i = 0; i < graph.edgeCount(); i++) {
				GraphEdge e = graph.getEdge(i);
				out.println("\tedge [");
				// Ends are written by index(), which joins them with the ids above when index()
				// equals that position.
				out.println("\t\tsource " + e.source().index());
				out.println("\t\ttarget " + e.target().index());
				// A null label writes no label line, and reading such an entry gives a null label
				// again.
				label(out, graph.getEdgeLabel(e));
				PointList bends = graph.getBends(e);
				// An edge without bends gets no graphics block at all; reading it back gives an
				// empty bend list.
				if (!bends.isEmpty()) {
					out.println("\t\tgraphics [");
					out.println("\t\t\tLine [");
					for (int j = 0; j < bends.size(); j++) {
						Point2D p = bends.getPoint(j);
						out.println("\t\t\t\tpoint [ x " + p.x + " y " + p.y + " ]");
					}
					out.println("\t\t\t]");
					out.println("\t\t]");
				}
				out.println("\t]");
			}
			out.println("]");
		} finally {
			// closeText runs even when writing throws, and reports errors the PrintWriter kept to
			// itself.
			closeText(out, path);
		}
	}

	private static void label(PrintWriter out, String label) {
		if (label != null) {
			// Escaping & first keeps the & of each inserted &quot; from being escaped a second
			// time.
			out.println("\t\tlabel \"" + label.replace("&", "&amp;").replace("\"", "&quot;") + "\"");
		}
	}
}
