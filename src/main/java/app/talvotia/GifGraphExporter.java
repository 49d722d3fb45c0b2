package app.talvotia;

import app.graph.context.DataContext;
import app.context.GraphicsContext;
import app.context.GraphicsRenderable;
import app.context.Renderable;
import app.io.GifGraphIo;
import app.io.GraphWriter;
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
    options.include(VIEWPORT_KEY);
    writeSizeOptions(options);
    options.include(GIF_KEY);
    options.set(TRANSPARENT_BACKGROUND_KEY, false);
    addSelectionOption(options);
    options.include(TILING_KEY);
    writeTilingOptions(options);
    return options;
  }

  protected GraphWriter createWriter() {
    return new GifGraphIo();
  }

  protected void execute() {
    final GifGraphIo writer = (GifGraphIo) getGraphIo();
    final DataContext context = getGraph();
    // The rendered graphics is installed on the context for the export, and the original is
    // restored at the end.
    final GraphicsContext graphics = writer.render(context);
    final GraphicsContext targetGraphics = getEditableObject();
    // This is the same object as graphics, not a copy.
    final GraphicsContext clonedExport = graphics;

    context.setGraphics(clonedExport);
    // The view's graphics acts as the viewport source and as the source of fractional metrics.
    prepareExport(clonedExport, targetGraphics);
    clonedExport.setTransform(targetGraphics.getTransform());

    final OptionSet options = getOptions();
    applySelection();
    applyTiling();

    // For an opaque background, the view's renderable is pointed at the export graphics only
    // during the write, then pointed back.
    if (!options.getBoolean(TRANSPARENT_BACKGROUND_KEY)) {
      final Renderable renderable = targetGraphics.getRenderable();
      if (renderable instanceof GraphicsRenderable) {
        final GraphicsRenderable holder = (GraphicsRenderable) renderable;
        holder.setGraphics(clonedExport);
        clonedExport.setRenderable(holder);
        super.execute();
        holder.setGraphics(targetGraphics);
      }
    } else {
      super.execute();
    }
    setGraphIo(writer);

    // Restores the context state and the view's original graphics after the export.
    context.restore(context.getGraphicsState());
    context.setGraphics(targetGraphics);
  }
}
