/*
 * Exports the graph as JPEG. createOptions adds viewport, quality, antialiasing, selection and
 * tiling options, and execute follows the same canvas swap as the ImageIO writer, without a
 * transparency pass.
 */
package app.talvotia;

import app.graph.context.CanvasPainter;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.PaintSource;
import app.graphio.ImageSink;
import app.graphio.ImageExporter;
import app.graphio.JpgExporter;
import app.layout.options.OptionSet;

public class JpgOutput extends AbstractWriter {
    private static final String FORMAT_NAME = "JPG_OUTPUT";
    private static final String FORMAT_SUFFIX = "JPG";
    private static final String QUALITY = "QUALITY";
    private static final String ANTIALIASING = "ANTIALIASING";
    
    private ImageSink writer = new ImageSink();
    
    public JpgOutput() {
    	super(FORMAT_NAME);
    }  

    protected OptionSet createOptions() {
		OptionSet options = new OptionSet(FORMAT_NAME);

		options.addSection("VIEWPORT");
		writeSizeOptions(options);

		options.addSection(FORMAT_SUFFIX);
		options.addInt(QUALITY, 75, 1, 100);
		options.addBool(ANTIALIASING, true);
		this.addSelectionOption(options);

		options.addSection("TILING");
		writeTilingOptions(options);
		return options;
    }
    
	protected ImageExporter createWriter() {
    	return new JpgExporter();
    }
    
   protected void execute() {
		JpgExporter exporter = (JpgExporter) getGraphIo();
		DataContext dataContext = getGraph();
		GraphCanvas canvas = exporter.createCanvas(dataContext);
		GraphCanvas original = getEditableObject();
		dataContext.setCanvas(canvas);
		this.prepareExport(canvas, original);

		canvas.setBounds(original.getBounds());

		OptionSet options = getOptions();
		// The 1 to 100 option becomes a 0.01 to 1.0 fraction, so the default 75 gives 0.75.
		exporter.setQuality(0.01f * options.getInt(QUALITY));
		exporter.setAntialiasing(options.getBoolean(ANTIALIASING));
		
		this.applySelection();
		this.applyTiling();

		PaintSource painter0 = original.getPainter();
		// A CanvasPainter on the original canvas is pointed at the export canvas for the export
		// and then pointed back. With a nonzero flag, one more export runs after that, making two
		// passes in all.
		if(painter0 instanceof CanvasPainter) {
			CanvasPainter painter = (CanvasPainter) painter0;

			// Temporarily let the painter draw onto the export canvas
			painter.setTarget(canvas);
			canvas.setPainter(painter);
			super.execute();
			
			painter.setTarget(original);
			if(flag != 0) {
				super.execute();
			}
		} else {
			super.execute();
		}

		// Puts back the plain exporter, since applyTiling may have replaced the graph IO with a
		// decorator.
		setGraphIo(exporter);

		dataContext.restoreState(dataContext.getState());
		dataContext.setCanvas(original);
   }
}
