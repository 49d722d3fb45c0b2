/*
 * Converts between a DataContext and GraphML through a DOM document. read parses the whole file,
 * maps data key ids to attribute names, then fills a GraphContent with all nodes and afterwards
 * all edges before replacing the graph. write builds a document with one key element per KEYS row
 * and prints it. The two wrap methods sit between the file and the XML, so subclasses can change
 * the bytes in either direction.
 */
package app.graphio;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.PointList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes GraphML: one <code>graph</code> of <code>node</code>s and <code>edge</code>s
 * whose <code>data</code> hold the keys <code>label</code> (nodes and edges), <code>x</code>,
 * <code>y</code>, <code>w</code>, <code>h</code> (node centre and size) and <code>bends</code>
 * (edge bend points, "x y x y ..."). Reading finds the keys by their attr.name.
 */
public class GraphMlGraphIo extends GraphIo {

	/**
	 * Each row is the key id and attr.name, the element kind it is for, and attr.type; write
	 * declares them in this order.
	 */
	private static final String[][] KEYS = { { "label", "all", "string" },
			{ "x", "node", "double" }, { "y", "node", "double" }, { "w", "node", "double" },
			{ "h", "node", "double" }, { "bends", "edge", "string" } };

	/**
	 * Replaces the graph's content with the file's. The file is read whole first, so a bad file
	 * leaves the graph unchanged.
	 */
	public void read(DataContext graph, URL url) throws IOException {
		Document doc;
		InputStream in = url.openStream();
		try {
			// The file's stream goes through wrap before parsing, so a subclass can change the
			// bytes the parser sees.
			doc = parseXml(wrap(in));
		} finally {
			// Only the stream from openStream is closed here, also when parsing throws.
			in.close();
		}
		HashMap names = new HashMap();
		NodeList keys = doc.getElementsByTagName("key");
		for (int i = 0; i < keys.getLength(); i++) {
			Element key = (Element) keys.item(i);
			// A data element whose key has no key element keeps its raw key id as the name in
			// data().
			names.put(key.getAttribute("id"), key.getAttribute("attr.name"));
		}
		GraphContent content = new GraphContent();
		try {
			NodeList nodes = doc.getElementsByTagName("node");
			// All nodes are added before any edge, so an edge may name a node that comes later in
			// the file; the tag lookup searches the whole document.
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				Map data = data(element, names);
				GraphNode n = content.addNode(element.getAttribute("id"));
				content.setNodeLabel(n, (String) data.get("label"));
				// A missing x or y gives 0; a missing w or h keeps the size the store gave the new
				// node.
				content.setCenter(n, number(data, "x", 0), number(data, "y", 0));
				content.setSize(n, number(data, "w", content.getWidth(n)),
						number(data, "h", content.getHeight(n)));
			}
			NodeList edges = doc.getElementsByTagName("edge");
			for (int i = 0; i < edges.getLength(); i++) {
				Element element = (Element) edges.item(i);
				Map data = data(element, names);
				GraphEdge e = content.addEdge(element.getAttribute("source"),
						element.getAttribute("target"));
				content.setEdgeLabel(e, (String) data.get("label"));
				String bends = (String) data.get("bends");
				// Trimming first keeps a leading space from producing an empty first token; for 1
				// 2 3 4 5 the pairs give bends (1,2) and (3,4), and the odd last number is dropped
				// by the j + 1 bound.
				String[] xy = bends == null ? new String[0] : bends.trim().split("\\s+");
				for (int j = 0; j + 1 < xy.length; j += 2) {
					content.getBends(e).add(Double.parseDouble(xy[j]), Double.parseDouble(xy[j + 1]));
				}
			}
		} catch (NumberFormatException e) {
			throw new IOException("GraphML: not a number: " + e.getMessage());
		}
		content.replace(graph);
	}

	/**
	 * The texts of the element's data, by key name.
	 */
	private static Map data(Element element, Map names) {
		HashMap data = new HashMap();
		// Only direct children named data are read; getTextContent joins all the text inside one,
		// and a later data with the same name overwrites an earlier one.
		for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeName().equals("data")) {
				String key = ((Element) c).getAttribute("key");
				data.put(names.containsKey(key) ? names.get(key) : key, c.getTextContent());
			}
		}
		return data;
	}

	private static double number(Map data, String key, double missing) {
		// A present key whose text is not a number throws NumberFormatException, which read turns
		// into an IOException.
		return data.containsKey(key) ? Double.parseDouble(((String) data.get(key)).trim()) : missing;
	}

	/**
	 * Parses an XML document, reporting a malformed one by an IOException.
	 */
	public static Document parseXml(InputStream in) throws IOException {
		try {
			// A new default factory is made per call; ParserConfigurationException and
			// SAXException are rethrown as IOException with the caught exception as cause, so
			// callers handle one exception type.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The stream the file's bytes are read through.
	 */
	protected InputStream wrap(InputStream in) throws IOException {
		// Returns the stream unchanged here; read closes only the stream it opened itself, not one
		// an override returns.
		return in;
	}

	/**
	 * The stream the file's bytes are written through.
	 */
	protected OutputStream wrap(OutputStream out) throws IOException {
		// Returns the stream unchanged here; write closes whatever this returns.
		return out;
	}

	/**
	 * Writes the nodes with ids n0, n1, ... in the node order, then the edges.
	 */
	public void write(DataContext graph, String path) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
		Element root = add(doc, doc, "graphml");
		root.setAttribute("xmlns", "http://graphml.graphdrawing.org/xmlns");
		for (int i = 0; i < KEYS.length; i++) {
			Element key = add(doc, root, "key");
			key.setAttribute("id", KEYS[i][0]);
			key.setAttribute("for", KEYS[i][1]);
			// attr.name equals the id, so read maps each written key to itself.
			key.setAttribute("attr.name", KEYS[i][0]);
			key.setAttribute("attr.type", KEYS[i][2]);
		}
		Element g = add(doc, root, "graph");
		g.setAttribute("id", "G");
		g.setAttribute("edgedefault", "directed");
		for (int i = 0; i < graph.nodeCount(); i++) {
			GraphNode n = graph.getNode(i);
			Element element = add(doc, g, "node");
			// Node ids are n plus the position in getNode order; edges name their ends by n plus
			// index(), so they join when index() equals that position.
			element.setAttribute("id", "n" + i);
			data(doc, element, "label", graph.getNodeLabel(n));
			data(doc, element, "x", String.valueOf(graph.getCenterX(n)));
			data(doc, element, "y", String.valueOf(graph.getCenterY(n)));
			data(doc, element, "w", String.valueOf(graph.getWidth(n)));
			data(doc, element, "h", String.valueOf(graph.getHeight(n)));
		}
		for (int i = 0; i < graph.edgeCount(); i++) {
			GraphEdge e = graph.getEdge(i);
			Element element = add(doc, g, "edge");
			element.setAttribute("source", "n" + e.source().index());
			element.setAttribute("target", "n" + e.target().index());
			data(doc, element, "label", graph.getEdgeLabel(e));
			PointList bends = graph.getBends(e);
			StringBuilder xy = new StringBuilder();
			for (int j = 0; j < bends.size(); j++) {
				Point2D p = bends.getPoint(j);
				// Coordinates and pairs are all separated by single spaces, matching the x y x y
				// text that read splits: bends (1,2) and (3,4) give 1.0 2.0 3.0 4.0.
				xy.append(j == 0 ? "" : " ").append(p.x).append(' ').append(p.y);
			}
			// A null value makes data() add nothing, so edges without bends and null labels get no
			// data element.
			data(doc, element, "bends", bends.isEmpty() ? null : xy.toString());
		}
		// The file is created only after the document is complete, so a DOM setup failure leaves
		// no file behind.
		OutputStream out = new FileOutputStream(path);
		try {
			// If wrap throws, out still refers to the file stream, so the finally block closes
			// that; otherwise it closes the wrapped stream.
			out = wrap(out);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			out.close();
		}
	}

	private static Element add(Document doc, Node parent, String name) {
		Element element = doc.createElement(name);
		parent.appendChild(element);
		return element;
	}

	private static void data(Document doc, Element parent, String key, String value) {
		if (value != null) {
			Element data = add(doc, parent, "data");
			data.setAttribute("key", key);
			data.setTextContent(value);
		}
	}
}
