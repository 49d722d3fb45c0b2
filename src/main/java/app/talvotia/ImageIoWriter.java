/*
 * Exports the graph as an image through a given ImageIO writer. execute moves the data context
 * onto a fresh export canvas, copies the original canvas bounds, and applies the antialiasing,
 * selection and tiling options. It then runs the base export one or more times, depending on
 * transparency, the original painter and flag. Finally it restores the exporter, the state and the
 * original canvas.
 */
package app.talvotia;

import app.graph.context.CanvasPainter;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.PaintSource;
import app.graphio.ImageExporter;
import app.graphio.ImageIoExporter;
import app.layout.options.OptionSet;
import app.reflect.GraphStore;

import java.awt.Color;

import javax.imageio.ImageWriter;

public class ImageIoWriter extends AbstractWriter {
	private static final String FORMAT_NAME = "IMAGEIO_OUTPUT";
	private static final String ANTIALIASING = "ANTIALIASING";
	private static final String TRANSPARENT_BACKGROUND = "TRANSPARENT_BACKGROUND";
	private static final String IMAGE = "IMAGE";
	
	private final ImageWriter imageWriter;

	public ImageIoWriter(ImageWriter writer) {
		super(FORMAT_NAME);
		this.imageWriter = writer;
	}
	
	protected boolean supportsTransparency() {
		return false;
	}

	protected OptionSet createOptions() {
		final OptionSet options = new OptionSet(FORMAT_NAME);

		options.addSection("VIEWPORT");
		this.writeSizeOptions(options);
		
		options.addSection(IMAGE);
		options.addBool(ANTIALIASING, true);
		if (supportsTransparency()) {
			options.addBool(TRANSPARENT_BACKGROUND, false);
		}
		this.addSelectionOption(options);

		options.addSection("TILING");
		writeTilingOptions(options);

		return options;
	}
	
	protected ImageExporter createWriter() {
		return new ImageIoExporter(imageWriter);
	}
	
	protected void execute() {
		int flagValue = flag;
		ImageIoExporter exporter = (ImageIoExporter) getGraphIo();
		DataContext dataContext = getGraph();
		GraphCanvas canvas = exporter.createCanvas(dataContext);
		GraphCanvas original = getEditableObject();
		dataContext.setCanvas(canvas);
		this.prepareExport(canvas, original);

		canvas.setBounds(original.getBounds());

		OptionSet options = getOptions();
		exporter.setAntialiasing(options.getBoolean(ANTIALIASING));
		
		this.applySelection();
		this.applyTiling();

		// The short-circuit keeps the lookup away from the TRANSPARENT_BACKGROUND key when that
		// option was never added.
		boolean transparent = supportsTransparency() && options.getBoolean(TRANSPARENT_BACKGROUND);
		exporter.setTransparentBackground(transparent);
		
		PaintSource painter0 = original.getPainter();
		
		done: {
			if (transparent) {
				CanvasPainter painter = new CanvasPainter(canvas);
				painter.setColor(new Color(255, 255, 255, 0));
				canvas.setPainter(painter);
				super.execute();
				
				// With flag 0, a transparent export ends here after one pass. Otherwise control
				// falls through to the painter branch, so a transparent export with a
				// CanvasPainter and a nonzero flag runs the base export three times.
				if (flagValue == 0) {
					break done;
				}
			}
			if (painter0 instanceof CanvasPainter) {
				CanvasPainter painter = (CanvasPainter) painter0;

				// Temporarily let the painter draw onto the export canvas
				painter.setTarget(canvas);
				canvas.setPainter(painter);
				super.execute();
				
				painter.setTarget(original);
				if (flagValue != 0) {
					super.execute();
				}
			} else {
				super.execute();
			}
		}
		
		// Restores the unwrapped exporter in case applyTiling replaced it with a TilingDecorator.
		setGraphIo(exporter);

		dataContext.restoreState(dataContext.getState());
		dataContext.setCanvas(original);
		
		if (GraphStore.DEBUG_ENABLED) {
			flagValue++;
			flag = flagValue;
		}						
	}
}
