/*
 * Tests the graph readers and writers by pairing each writer with its reader, writing a small
 * graph to a temporary file and reading it back into a different graph. It then compares geometry,
 * labels, endpoints and bends node by node and edge by edge. Every reader or writer goes through
 * run, which attaches a listener that collects reported causes into the per-test failures list,
 * sets the file URL and runs the action on the graph. Other tests feed hand-written GML and XGML
 * text, checking that errors are reported without changing the target graph and that missing
 * attributes take defaults.
 */
package app.talvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.geom.Point2D;
import app.graph.context.DataContext;
import app.layout2.ErrorEvent;
import app.layout2.LayoutListener;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphFileFormatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a fresh instance for each test, so this list starts empty in every test but
	 * keeps growing across all run calls inside one test; size checks therefore count every
	 * failure so far.
	 */
	private final List failures = new ArrayList();

	/** Runs the action on the file, recording the failures it reports. */
	private DataContext run(GraphFormat action, File f, DataContext graph) throws Exception {
		// A new listener is attached on each call, and only events that carry a cause are
		// recorded; events without one are ignored.
		action.addListener(new LayoutListener() {
			public void stateChanged(ErrorEvent evt) {
				if (evt.getCause() != null) {
					failures.add(evt.getCause());
				}
			}
		});
		action.setUrl(f.toURI().toURL());
		action.run(graph);
		return graph;
	}

	private File file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** Writes a 4-node, 4-edge graph with bends and labels and reads it back over another graph. */
	private File roundTrip(GraphFormat writer, GraphFormat reader, String name) throws Exception {
		DataContext graph = new DataContext();
		GraphNode[] n = new GraphNode[4];
		for (int i = 0; i < 4; i++) {
			// Labels mix a double quote, an ampersand and angle brackets so each format's escaping
			// is exercised, and node 3 gets no label at all; for i = 2 the node is centred at (21,
			// -40) with a size of 32 x 40.
			n[i] = graph.createNode(10.5 * i, -20 * i, 30 + i, 40, i == 3 ? null : "n \"" + i + "\" & <x>");
		}
		// The last edge is a self-loop on node 3.
		GraphEdge[] e = { graph.createEdge(n[0], n[1]), graph.createEdge(n[1], n[2]),
				graph.createEdge(n[2], n[0]), graph.createEdge(n[3], n[3]) };
		graph.setEdgeLabel(e[0], "first edge");
		graph.getBends(e[0]).add(1.25, 2);
		// A coordinate of 4e9 lies beyond the int range, so this bend only compares equal if the
		// format keeps it as a double.
		graph.getBends(e[0]).add(-3, 4e9);
		graph.getBends(e[3]).add(7, 8);
		File f = new File(tmp.getRoot(), name);
		run(writer, f, graph);

		DataContext back = new DataContext();
		// The target graph already holds two nodes and an edge; expecting exactly 4 nodes and 4
		// edges afterwards means reading replaces its content instead of adding to it, which would
		// give 6 nodes and 5 edges.
		back.createEdge(back.createNode(), back.createNode());
		run(reader, f, back);
		assertEquals(Arrays.asList(), failures);
		assertEquals(4, back.nodeCount());
		assertEquals(4, back.edgeCount());
		// Nodes and edges are matched by index, so the reader must keep the written order; edges
		// are compared by endpoint indices, label and the whole bend list.
		for (int i = 0; i < 4; i++) {
			GraphNode b = back.getNode(i);
			assertEquals(Arrays.asList(graph.getCenterX(n[i]), graph.getCenterY(n[i]),
					graph.getWidth(n[i]), graph.getHeight(n[i]), graph.getNodeLabel(n[i])),
					Arrays.asList(back.getCenterX(b), back.getCenterY(b), back.getWidth(b),
							back.getHeight(b), back.getNodeLabel(b)));
			GraphEdge c = back.getEdge(i);
			assertEquals(Arrays.asList(e[i].source().index(), e[i].target().index(),
					graph.getEdgeLabel(e[i]), graph.getBends(e[i])), Arrays.asList(c.source().index(),
					c.target().index(), back.getEdgeLabel(c), back.getBends(c)));
		}
		return f;
	}

	@Test
	public void gmlRoundTrip() throws Exception {
		roundTrip(new GmlExporter(), new GmlImporter(), "g.gml");
	}

	@Test
	public void graphMlRoundTrip() throws Exception {
		roundTrip(new GraphMlWriter(), new GraphMlImporter(), "g.graphml");
	}

	@Test
	public void zipGraphMlRoundTrip() throws Exception {
		byte[] bytes = Files.readAllBytes(roundTrip(new ZipGraphMlWriter(), new ZipGraphMlReader(),
				"g.graphmlz").toPath());
		// The first two bytes, read big-endian, must be 0x1f 0x8b, the gzip header, so the file is
		// compressed and not plain GraphML.
		assertEquals(0x1f8b, (bytes[0] & 0xff) << 8 | bytes[1] & 0xff);
	}

	@Test
	public void ygfRoundTrip() throws Exception {
		roundTrip(new YgfWriter(), new YgfReader(), "g.ygf");
	}

	@Test
	public void malformedGmlIsReportedAndTheGraphKept() throws Exception {
		// Six faults, one per string: an edge cut off before its target, a surplus closing
		// bracket, an unclosed graph, an unterminated string, an edge to an undefined id 2, and a
		// node outside any graph block.
		String[] bad = { "graph [ node [ id 1 label \"a\" ] edge [ source 1 target",
				"graph [ node [ id 1 ] ] ]", "graph [ node [ id 1 ]", "graph [ node [ id 1 label \"a ] ]",
				"graph [ node [ id 1 ] edge [ source 1 target 2 ] ]", "node [ id 1 ]" };
		for (int i = 0; i < bad.length; i++) {
			DataContext graph = new DataContext();
			// The pre-existing node marks the graph's prior content; still finding exactly one
			// node afterwards shows that a failed read leaves the graph as it was.
			graph.createNode();
			run(new GmlImporter(), file("bad" + i + ".gml", bad[i]), graph);
			// The failures list is shared across iterations, so after input i it holds i + 1
			// entries, which means exactly one failure per bad file.
			assertEquals(i + 1, failures.size());
			assertEquals(1, graph.nodeCount());
		}
	}

	@Test
	public void readsHandWrittenXgml() throws Exception {
		// Node 0 gives only x and width in its graphics section, and the first edge carries a
		// single Line point that should become one bend.
		String xgml = "<?xml version=\"1.0\"?>\n<section name=\"xgml\">\n"
				+ " <attribute key=\"Creator\" type=\"String\">hand</attribute>\n"
				+ " <section name=\"graph\">\n  <attribute key=\"directed\" type=\"int\">1</attribute>\n"
				+ "  <section name=\"node\"><attribute key=\"id\" type=\"int\">0</attribute>"
				+ "<attribute key=\"label\" type=\"String\">A</attribute><section name=\"graphics\">"
				+ "<attribute key=\"x\" type=\"double\">15.5</attribute>"
				+ "<attribute key=\"w\" type=\"int\">60</attribute></section></section>\n"
				+ "  <section name=\"node\"><attribute key=\"id\" type=\"int\">1</attribute></section>\n"
				+ "  <section name=\"node\"><attribute key=\"id\" type=\"int\">2</attribute></section>\n"
				+ "  <section name=\"edge\"><attribute key=\"source\" type=\"int\">0</attribute>"
				+ "<attribute key=\"target\" type=\"int\">2</attribute>"
				+ "<attribute key=\"label\" type=\"String\">a-c</attribute><section name=\"graphics\">"
				+ "<section name=\"Line\"><section name=\"point\"><attribute key=\"x\" type=\"double\">1"
				+ "</attribute><attribute key=\"y\" type=\"double\">2</attribute></section></section>"
				+ "</section></section>\n"
				+ "  <section name=\"edge\"><attribute key=\"source\" type=\"int\">1</attribute>"
				+ "<attribute key=\"target\" type=\"int\">0</attribute></section>\n"
				+ " </section>\n</section>\n";
		DataContext graph = run(new XgmlReader(), file("hand.xgml", xgml), new DataContext());
		assertEquals(Arrays.asList(), failures);
		assertEquals(3, graph.nodeCount());
		assertEquals(2, graph.edgeCount());
		GraphNode a = graph.getNode(0);
		// The missing y and height come back as 0.0 and 30.0, the reader's defaults, while x and
		// the integer width 60 come back as doubles.
		assertEquals(Arrays.asList("A", 15.5, 0.0, 60.0, 30.0), Arrays.asList(graph.getNodeLabel(a),
				graph.getCenterX(a), graph.getCenterY(a), graph.getWidth(a), graph.getHeight(a)));
		GraphEdge e = graph.getEdge(0);
		// Edge targets are resolved by the id attribute, here id 2, which is also the third node
		// created.
		assertEquals(graph.getNode(2), e.target());
		assertEquals("a-c", graph.getEdgeLabel(e));
		assertEquals(Arrays.asList(new Point2D(1, 2)), graph.getBends(e));
		assertEquals(graph.getNode(1), graph.getEdge(1).source());
		// An edge without a label attribute keeps a null label, not an empty string.
		assertNull(graph.getEdgeLabel(graph.getEdge(1)));
	}
}
