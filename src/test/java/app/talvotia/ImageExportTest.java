/*
 * Tests the image exporters on a two-node graph whose GraphCanvas is registered with the graph
 * before each test. Each exporter gets its options through getOptions, is pointed at a temporary
 * file with setUrl and is run on the graph. The file is then read back with ImageIO to check its
 * size and sample pixels. The checks cover opaque and transparent backgrounds, selection painting,
 * image size from margin, scaling, custom width or height and view clipping, JPEG quality, and
 * tiling with its HTML table.
 */
package app.talvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.PaintSource;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageExportTest {

	/**
	 * Opaque ARGB values as BufferedImage.getRGB returns them: the background, an unselected
	 * node's fill and a selected node's fill.
	 */
	private static final int WHITE = 0xffffffff;
	private static final int NODE = 0xffffe696;
	private static final int SELECTED = 0xffff7800;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DataContext graph;
	private GraphCanvas view;
	private GraphNode a;

	/**
	 * Node A spans (20,35)-(80,65), node B (160,100)-(240,140): with the margin of 15 the image is
	 * 250 x 135, and (25,20) is inside A.
	 */
	@Before
	public void buildGraph() {
		graph = new DataContext();
		view = new GraphCanvas(graph);
		// The canvas is registered with the graph so exporters can find the view; several tests
		// check that it is still the graph's object after exporting.
		graph.setCanvas(view);
		a = graph.createNode(50, 50, 60, 30, "A");
		GraphNode b = graph.createNode(200, 120, 80, 40, "B");
		GraphEdge e = graph.createEdge(a, b);
		// The bend at (200, 50) lies inside the nodes' joint bounds, so it does not widen the
		// image.
		graph.getBends(e).add(200, 50);
		graph.setEdgeLabel(e, "a to b");
	}

	private File export(GraphFormat action, String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		action.setUrl(f.toURI().toURL());
		action.run(graph);
		return f;
	}

	private BufferedImage image(GraphFormat action, String name) throws Exception {
		return ImageIO.read(export(action, name));
	}

	private static void set(GraphFormat action, String key, Object value) {
		action.getOptions().getItem(key).setValue(value);
	}

	@Test
	public void pngAndGifHaveAnOpaqueOrTransparentBackground() throws Exception {
		GraphFormat[] actions = { new PngExporter(), new GifExporter(), new PngExporter(),
				new GifExporter() };
		for (int i = 0; i < actions.length; i++) {
			// The first PNG and GIF get an opaque background, and the last two get a transparent
			// one.
			boolean transparent = i >= 2;
			set(actions[i], "TRANSPARENT_BACKGROUND", Boolean.valueOf(transparent));
			BufferedImage img = image(actions[i], "out" + i + (i % 2 == 0 ? ".png" : ".gif"));
			assertEquals(250, img.getWidth());
			assertEquals(135, img.getHeight());
			// (2, 2) lies in the margin, away from every node and from the edge, so its alpha is
			// the background's: 0 when transparent and 255 otherwise.
			assertEquals(transparent ? 0 : 255, img.getRGB(2, 2) >>> 24);
			assertEquals(NODE, img.getRGB(25, 20));
		}
		// Exporting must leave the view registered as the graph's canvas.
		assertEquals(view, graph.getGraphObject());
	}

	@Test
	public void selectionIsPaintedOnlyWhenAsked() throws Exception {
		graph.setSelected(a, true);
		// By default the selected node is painted like any other node.
		assertEquals(NODE, image(new PngExporter(), "plain.png").getRGB(25, 20));
		PngExporter png = new PngExporter();
		set(png, AbstractWriter.SELECTION_PAINTING, Boolean.TRUE);
		assertEquals(SELECTED, image(png, "selected.png").getRGB(25, 20));
		// The option also turns on selection painting on the view itself, and it stays on after
		// the export.
		assertTrue(view.isSelectionPainting());
	}

	@Test
	public void bmpAndJpgAreReadable() throws Exception {
		BufferedImage bmp = image(new ImageIoBmpWriter(), "out.bmp");
		assertEquals(250, bmp.getWidth());
		assertEquals(NODE, bmp.getRGB(25, 20));
		BufferedImage jpg = image(new ImageIoJpgWriter(), "out.jpg");
		// JPEG is lossy, so only the size is checked here, not a pixel colour.
		assertEquals(135, jpg.getHeight());
	}

	@Test
	public void lowerJpgQualityGivesASmallerFile() throws Exception {
		JpgOutput good = new JpgOutput();
		set(good, "QUALITY", Integer.valueOf(95));
		JpgOutput poor = new JpgOutput();
		set(poor, "QUALITY", Integer.valueOf(5));
		File g = export(good, "good.jpg");
		File p = export(poor, "poor.jpg");
		// Quality 5 must compress harder than quality 95 while keeping the same 250-pixel width.
		assertTrue(p.length() < g.length());
		assertEquals(ImageIO.read(g).getWidth(), ImageIO.read(p).getWidth());
		assertEquals(250, ImageIO.read(p).getWidth());
	}

	@Test
	public void gifGraphExporterWritesAGifAlsoWithAnotherPainter() throws Exception {
		BufferedImage img = image(new GifGraphExporter(), "out.gif");
		assertEquals(250, img.getWidth());
		// With default options the margin is opaque white.
		assertEquals(WHITE, img.getRGB(2, 2));
		// a view painter that is no CanvasPainter: the export canvas's own painter is used
		view.setPainter(new PaintSource() {
			public void paint(Graphics2D g) {
			}
		});
		img = image(new GifGraphExporter(), "other.gif");
		assertEquals(NODE, img.getRGB(25, 20));
		assertEquals(view, graph.getGraphObject());
	}

	@Test
	public void sizeOptionsGiveTheImageSize() throws Exception {
		PngExporter png = new PngExporter();
		set(png, GraphFormat.SIZE_KEY, GraphFormat.USE_CUSTOM_WIDTH_KEY);
		set(png, GraphFormat.CUSTOM_WIDTH_KEY, Integer.valueOf(400));
		BufferedImage img = image(png, "wide.png");
		assertEquals(400, img.getWidth());
		assertEquals(216, img.getHeight());

		png = new PngExporter();
		set(png, GraphFormat.SIZE_KEY, GraphFormat.USE_CUSTOM_HEIGHT_KEY);
		set(png, GraphFormat.CUSTOM_HEIGHT_KEY, Integer.valueOf(270));
		assertEquals(500, image(png, "high.png").getWidth());

		png = new PngExporter();
		set(png, GraphFormat.MARGIN_KEY, Integer.valueOf(0));
		set(png, GraphFormat.SCALING_FACTOR_KEY, Double.valueOf(2));
		img = image(png, "scaled.png");
		assertEquals(440, img.getWidth());
		assertEquals(210, img.getHeight());

		// the view shows node A only, at zoom 2
		view.setBounds(0, 0, 120, 60);
		// Scale 2 after a shift of (-20, -35) maps world (20, 35)-(80, 65), which is node A's
		// bounds, onto the 120 x 60 view.
		AffineTransform t = AffineTransform.getScaleInstance(2, 2);
		t.translate(-20, -35);
		view.setTransform(t);
		png = new PngExporter();
		set(png, GraphFormat.MARGIN_KEY, Integer.valueOf(0));
		set(png, GraphFormat.CLIP_REGION_KEY, GraphFormat.CLIP_VIEW_KEY);
		img = image(png, "view.png");
		assertEquals(60, img.getWidth());
		assertEquals(30, img.getHeight());
		assertEquals(NODE, img.getRGB(5, 5));
	}

	@Test
	public void tilingWritesTilesCoveringTheImageAndAnHtmlTable() throws Exception {
		BufferedImage whole = image(new PngExporter(), "whole.png");
		PngExporter png = new PngExporter();
		set(png, GraphFormat.TILING_ACTIVE_KEY, Boolean.TRUE);
		set(png, GraphFormat.TILE_ROW_COUNT_KEY, Integer.valueOf(2));
		set(png, GraphFormat.TILE_COLUMN_COUNT_KEY, Integer.valueOf(3));
		set(png, GraphFormat.GENERATE_HTML_TABLE_KEY, Boolean.TRUE);
		// Tiles are named by the base name with _row_column appended, and the untiled image serves
		// as the reference.
		export(png, "out.png");
		int y = 0;
		for (int r = 0; r < 2; r++) {
			int x = 0;
			BufferedImage tile = null;
			for (int c = 0; c < 3; c++) {
				tile = ImageIO.read(new File(tmp.getRoot(), "out_" + r + "_" + c + ".png"));
				// Every seventh pixel of row 20 is compared with the whole image shifted by the
				// tile's offset, so tiles must line up without gaps or overlap.
				for (int i = 0; i < tile.getWidth(); i += 7) {
					assertEquals(whole.getRGB(x + i, y + 20), tile.getRGB(i, 20));
				}
				x += tile.getWidth();
			}
			// Tile widths across a row, and tile heights down the rows, must add up exactly to the
			// whole image.
			assertEquals(whole.getWidth(), x);
			y += tile.getHeight();
		}
		assertEquals(whole.getHeight(), y);
		String html = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.html").toPath()),
				"UTF-8");
		// Splitting on the tag gives one more piece than there are tags, so the table holds 2 x 3
		// = 6 images.
		assertEquals(6, html.split("<img ").length - 1);
		assertTrue(html.indexOf("src=\"out_1_2.png\"") > 0);

		// a count of 0 counts as 1
		set(png, GraphFormat.TILE_COLUMN_COUNT_KEY, Integer.valueOf(0));
		export(png, "one.png");
		// With only one column, the second row's single tile spans the full width.
		assertEquals(whole.getWidth(), ImageIO.read(new File(tmp.getRoot(), "one_1_0.png")).getWidth());
	}
}
