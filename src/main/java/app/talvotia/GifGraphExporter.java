/*
 * Exports the graph to GIF by drawing it on a canvas made by the GIF graph IO instead of the
 * editable canvas. execute puts that canvas into the data context and copies the editable canvas's
 * transform onto it. It then applies selection and tiling, runs the inherited export, and puts the
 * editable canvas back.
 */
package app.talvotia;

import app.graph.context.CanvasPainter;
import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.graph.context.PaintSource;
import app.graphio.GifGraphIo;
import app.graphio.ImageExporter;
import app.layout.options.OptionSet;

/**
 * Graph writer for GIF files.
 */
public class GifGraphExporter extends AbstractWriter {
  private static final String GIF_OUTPUT_KEY = "GIF_OUTPUT";
  private static final String GIF_KEY = "GIF";
  private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";

  public GifGraphExporter() {
    super(GIF_OUTPUT_KEY);
  }

  protected OptionSet createOptions() {
    final OptionSet options = new OptionSet(GIF_OUTPUT_KEY);
    options.addSection(VIEWPORT_KEY);
    writeSizeOptions(options);
    options.addSection(GIF_KEY);
    // Defaults to false, so the background painter is borrowed unless the user turns this on.
    options.addBool(TRANSPARENT_BACKGROUND_KEY, false);
    addSelectionOption(options);
    options.addSection(TILING_KEY);
    writeTilingOptions(options);
    return options;
  }

  protected ImageExporter createWriter() {
    return new GifGraphIo();
  }

  protected void execute() {
    final GifGraphIo writer = (GifGraphIo) getGraphIo();
    final DataContext context = getGraph();
    final GraphCanvas graphics = writer.createCanvas(context);
    final GraphCanvas targetGraphics = getEditableObject();

    context.setCanvas(graphics);
    prepareExport(graphics, targetGraphics);
    graphics.setTransform(targetGraphics.getTransform());

    final OptionSet options = getOptions();
    applySelection();
    applyTiling();

    if (!options.getBoolean(TRANSPARENT_BACKGROUND_KEY)) {
      final PaintSource renderable = targetGraphics.getPainter();
      // Only a CanvasPainter can be retargeted; any other painter leaves the export canvas's
      // painter unchanged.
      if (renderable instanceof CanvasPainter) {
        final CanvasPainter holder = (CanvasPainter) renderable;
        holder.setTarget(graphics);
        graphics.setPainter(holder);
        super.execute();
        // Return the shared painter to the editable canvas so the editor keeps drawing with it.
        holder.setTarget(targetGraphics);
      } else {
        super.execute();
      }
    } else {
      super.execute();
    }
    setGraphIo(writer);

    context.restoreState(context.getState());
    // Must come last so the context goes back to the editable canvas it held before the export.
    context.setCanvas(targetGraphics);
  }
}
