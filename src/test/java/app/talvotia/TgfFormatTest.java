/*
 * Tests reading and writing TGF. In this format, node lines hold an id and an optional label, and
 * a # line separates them from edge lines holding a source id, a target id and an optional label.
 * The reader and exporter share the setUrl-then-run pattern, with options set through getOptions.
 * The tests check label handling, the ignore options, renumbering on write, error reporting and
 * the need for a URL.
 */
package app.talvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.graph.context.DataContext;
import app.layout2.ErrorEvent;
import app.layout2.LayoutListener;
import app.reflect.GraphEdge;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TgfFormatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	private static DataContext read(File f, TgfReader reader) throws Exception {
		DataContext graph = new DataContext();
		reader.setUrl(f.toURI().toURL());
		reader.run(graph);
		return graph;
	}

	@Test
	public void readsAndWritesBackTheSameGraph() throws Exception {
		// A label takes the rest of the line after the id, spaces included; node c has none, so
		// its label is null.
		DataContext graph = read(file("in.tgf", "a Alpha\nb Beta one\nc\n#\na b first edge\nb c\n"),
				new TgfReader());
		assertEquals(3, graph.nodeCount());
		assertEquals("Beta one", graph.getNodeLabel(graph.getNode(1)));
		assertNull(graph.getNodeLabel(graph.getNode(2)));
		GraphEdge e = graph.getEdge(0);
		assertEquals(graph.getNode(0), e.source());
		assertEquals("first edge", graph.getEdgeLabel(e));

		File out = new File(tmp.getRoot(), "out.tgf");
		TgfExporter writer = new TgfExporter();
		writer.setUrl(out.toURI().toURL());
		writer.run(graph);
		// The writer numbers nodes from 1 in graph order instead of keeping the ids it read, and
		// it leaves out absent labels along with their separating space.
		assertEquals("1 Alpha\n2 Beta one\n3\n#\n1 2 first edge\n2 3\n",
				new String(Files.readAllBytes(out.toPath()), "UTF-8").replace("\r", ""));
		DataContext back = read(out, new TgfReader());
		assertEquals(3, back.nodeCount());
		assertEquals(2, back.edgeCount());
		assertEquals("first edge", back.getEdgeLabel(back.getEdge(0)));
	}

	@Test
	public void ignoresLabelsWhenAsked() throws Exception {
		TgfReader reader = new TgfReader();
		reader.getOptions().getItem(TgfReader.IGNORE_EDGE_LABELS).setValue(Boolean.TRUE);
		// Only edge labels are dropped; node labels are still read.
		DataContext graph = read(file("in.tgf", "1 A\n2 B\n#\n1 2 x\n"), reader);
		assertEquals("A", graph.getNodeLabel(graph.getNode(0)));
		assertNull(graph.getEdgeLabel(graph.getEdge(0)));

		TgfExporter writer = new TgfExporter();
		writer.getOptions().getItem(TgfExporter.IGNORE_NODE_LABELS_KEY).setValue(Boolean.TRUE);
		File out = new File(tmp.getRoot(), "out.tgf");
		writer.setUrl(out.toURI().toURL());
		writer.run(graph);
		// Node labels are ignored and the edge label was never read in, so only ids remain.
		assertEquals("1\n2\n#\n1 2\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
	}

	@Test
	public void reportsABadEdgeLineAndKeepsTheGraph() throws Exception {
		final List failures = new ArrayList();
		TgfReader reader = new TgfReader();
		reader.addListener(new LayoutListener() {
			public void stateChanged(ErrorEvent evt) {
				if (evt.getCause() != null) {
					failures.add(evt.getCause());
				}
			}
		});
		DataContext graph = new DataContext();
		graph.createNode();
		// The edge refers to node 7, which is never defined, so the read fails.
		reader.setUrl(file("bad.tgf", "1 A\n#\n1 7 x\n").toURI().toURL());
		reader.run(graph);
		assertEquals(1, failures.size());
		assertTrue(failures.get(0).toString().contains("bad edge line"));
		// The failed read leaves the pre-existing single node in place and adds no edge.
		assertEquals(1, graph.nodeCount());
		assertEquals(0, graph.edgeCount());
	}

	/**
	 * Running the exporter before setUrl throws IllegalStateException.
	 */
	@Test(expected = IllegalStateException.class)
	public void failsWithoutAUrl() {
		new TgfExporter().run(new DataContext());
	}
}
