/*
 * Splits one rendered image into a grid of tiles and writes each tile through the wrapped image
 * exporter. It can also add an HTML page that puts the tiles back together. The image is rendered
 * once and cut with integer arithmetic, so the tiles cover it exactly. Tile file names and the
 * page's img sources use the same names. Reading is not supported.
 */
package app.graphio;

import app.graph.context.DataContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Writes an image export as rows x columns tiles: for the path <code>dir/out.png</code> the files
 * <code>dir/out_row_column.png</code> and, when asked, <code>dir/out.html</code>, a page that shows
 * them together in a table. A count below 1 counts as 1.
 */
public class TilingDecorator extends GraphIo {

	private final ImageExporter delegate;
	private int columnCount = 1;
	private int rowCount = 1;
	private boolean generateHtmlTable;

	/**
	 * @param delegate the {@link ImageExporter} that renders the image and writes each tile
	 */
	public TilingDecorator(GraphIo delegate) {
		// The cast throws ClassCastException at construction when the delegate is not an
		// ImageExporter.
		this.delegate = (ImageExporter) delegate;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setGenerateHtmlTable(boolean generateHtmlTable) {
		this.generateHtmlTable = generateHtmlTable;
	}

	public void read(DataContext graph, URL url) throws IOException {
		// Always throws, and the exception is unchecked rather than an IOException.
		throw new UnsupportedOperationException("Image tiles cannot be read as a graph");
	}

	public void write(DataContext graph, String path) throws IOException {
		BufferedImage image = delegate.renderImage(graph);
		int rows = Math.max(rowCount, 1);
		int columns = Math.max(columnCount, 1);
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the last dot splits the name: "a.b.png" gives base "a.b" and suffix ".png". A name
		// without a dot has an empty suffix.
		String base = dot < 0 ? name : name.substring(0, dot);
		String suffix = dot < 0 ? "" : name.substring(dot);
		StringBuffer html = new StringBuffer(
				"<html><body>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		for (int r = 0; r < rows; r++) {
			// Row bounds come from H*r/rows, so row heights differ by at most one and together
			// cover the image. A height of 10 in 3 rows gives y 0, 3, 6 and heights 3, 3, 4.
			// Columns are cut the same way.
			int y = image.getHeight() * r / rows;
			int h = image.getHeight() * (r + 1) / rows - y;
			html.append("<tr>");
			for (int c = 0; c < columns; c++) {
				int x = image.getWidth() * c / columns;
				int w = image.getWidth() * (c + 1) / columns - x;
				// Indices start at 0, so row 0, column 1 of out.png is out_0_1.png, placed in the
				// directory of the given path.
				String tile = base + "_" + r + "_" + c + suffix;
				// getSubimage shares the image's raster, so no pixels are copied for each tile.
				delegate.writeImage(image.getSubimage(x, y, w, h),
						new File(file.getParentFile(), tile).getPath());
				// The src is the bare tile name. It resolves because the page is written into the
				// same directory as the tiles.
				html.append("<td><img style=\"display:block\" src=\"").append(tile).append("\"></td>");
			}
			html.append("</tr>\n");
		}
		html.append("</table>\n</body></html>\n");
		if (generateHtmlTable) {
			// The page is named after the base, so out.png gives out.html. It is written in UTF-8
			// over any existing file.
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(file.getParentFile(),
					base + ".html")), StandardCharsets.UTF_8);
			try {
				out.write(html.toString());
			} finally {
				out.close();
			}
		}
	}
}
