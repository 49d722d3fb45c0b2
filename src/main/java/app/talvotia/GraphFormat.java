package app.talvotia;

import app.graph.context.DataContext;
import app.graph.context.GraphCanvas;
import app.error.ErrorHandler;
import app.graphio.ExportSettings;
import app.graphio.GraphIo;
import app.layout2.AbstractGraphAction;
import app.layout.options.LayoutProperty;
import app.layout.options.OptionDependency;
import app.layout.options.OptionSet;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Abstract base class that provides a template mechanism to implement graph
 * <code>readers</code> and <code>writers</code>.
 */
public abstract class GraphFormat extends AbstractGraphAction {

  /**
   * Created lazily by getGraphIo on first use; setGraphIo may replace it at any time.
   */
  private GraphIo graphIo;
  /**
   * Provides property settings for export operations.
   */
  protected ExportSettings settings;
  /**
   * Read by the image writers; it stays 0 unless GraphStore.DEBUG_ENABLED is set.
   */
  protected int flag;

  /**
   * Constant for <code>Action</code> instances associated with an output mode.
   *
   * @see #getMode()
   */
  public static final byte OUTPUT_MODE = 0;

  /**
   * Constant for <code>Action</code> instances associated with an input mode.
   *
   * @see #getMode()
   */
  public static final byte INPUT_MODE = 1;

  /**
   * Output is the default; importers switch to INPUT_MODE in their constructors.
   */
  private byte mode = OUTPUT_MODE;
  private URL url;

  protected static final String VIEWPORT_KEY = "VIEWPORT";
  protected static final String SIZE_KEY = "SIZE";
  protected static final String USE_ORIGINAL_SIZE_KEY = "USE_ORIGINAL_SIZE";
  protected static final String USE_CUSTOM_WIDTH_KEY = "USE_CUSTOM_WIDTH";
  protected static final String USE_CUSTOM_HEIGHT_KEY = "USE_CUSTOM_HEIGHT";
  protected static final String CUSTOM_WIDTH_KEY = "CUSTOM_WIDTH";
  protected static final String CUSTOM_HEIGHT_KEY = "CUSTOM_HEIGHT";
  protected static final String MARGIN_KEY = "MARGIN";
  protected static final String SCALING_FACTOR_KEY = "SCALING_FACTOR";
  protected static final String CLIP_REGION_KEY = "CLIP_REGION";
  protected static final String CLIP_VIEW_KEY = "CLIP_VIEW";
  protected static final String CLIP_GRAPH_KEY = "CLIP_GRAPH";
  protected static final String TILING_KEY = "TILING";
  protected static final String TILING_ACTIVE_KEY = "TILING_ACTIVE";
  protected static final String TILE_COLUMN_COUNT_KEY = "TILE_COLUMN_COUNT";
  protected static final String TILE_ROW_COUNT_KEY = "TILE_ROW_COUNT";
  protected static final String GENERATE_HTML_TABLE_KEY = "GENERATE_HTML_TABLE";

  /**
   * Creates an <code>Action</code> with the given name. Instances
   * are by default associated with the <code>OUTPUT_MODE</code>.
   *
   * @see #setMode(byte)
   */
  protected GraphFormat(final String nameKey, final String labelKey,
      final String toolTipKey) {
    super(nameKey, labelKey, toolTipKey);
    this.settings = new ExportSettings();
  }

  protected GraphFormat(final String nameKey) {
    super(nameKey);
    this.settings = new ExportSettings();
  }

  /**
   * Sets the mode of this <code>Action</code>. This method may be called from
   * within the constructor.
   *
   * @see #getMode()
   * @see #OUTPUT_MODE
   * @see #INPUT_MODE
   */
  protected void setMode(final byte mode) {
    this.mode = mode;
  }

  /**
   * Prepares this <code>AbstractGraphAction</code> for running and initializes
   * the export settings.
   * 
   * @param graphics the <code>GraphCanvas</code> which acts as the target
   *          of this <code>AbstractGraphAction</code>'s operation.
   * @param graph the <code>GraphCanvas</code> which is used as the source
   *          of this <code>AbstractGraphAction</code>'s operation.
   */
  protected void prepareExport(final GraphCanvas graphics,
      final GraphCanvas graph) {
    // Options are read into the settings before the bounds, viewport and target are set, so the
    // export uses the current user choices.
    readSizeOptions();

    settings.setBounds(graphics.getBounds());
    settings.setViewport(graph);
    settings.setGraphicsTarget(graphics);

    // This only fills in a missing hint. A fractional metrics value already on the target is kept.
    copyFractionalMetrics(graphics, graph);
  }

  /**
   * Writes the size, margin, clip region and scaling factor options into the
   * given <code>OptionSet</code>.
   * 
   * @param options the <code>OptionSet</code> to receive the new options.
   * 
   * @see #readSizeOptions()
   */
  protected void writeSizeOptions(final OptionSet options) {
    final OptionDependency dep = new OptionDependency(options);

    // The choices are stored as key strings, and readSizeOptions compares against these same
    // strings, so renaming one breaks that mapping.
    options.addChoice(SIZE_KEY, new String[] { USE_ORIGINAL_SIZE_KEY,
        USE_CUSTOM_WIDTH_KEY, USE_CUSTOM_HEIGHT_KEY }, settings.getSizeMode());
    // The minimum of 1 matches the clamp applied in readSizeOptions.
    options.addInt(CUSTOM_WIDTH_KEY, settings.getCustomWidth())
        .setProperty(LayoutProperty.MINIMUM_VALUE, new Integer(1));
    // Custom width is only enabled while the size choice is USE_CUSTOM_WIDTH; custom height works
    // the same way below.
    dep.addDependency(SIZE_KEY, USE_CUSTOM_WIDTH_KEY, CUSTOM_WIDTH_KEY);
    options.addInt(CUSTOM_HEIGHT_KEY, settings.getCustomHeight())
        .setProperty(LayoutProperty.MINIMUM_VALUE, new Integer(1));
    dep.addDependency(SIZE_KEY, USE_CUSTOM_HEIGHT_KEY, CUSTOM_HEIGHT_KEY);
    options.addInt(MARGIN_KEY, settings.getMargin());
    options.addChoice(CLIP_REGION_KEY, new String[] { CLIP_GRAPH_KEY, CLIP_VIEW_KEY },
        settings.getClipRegion());
    // The lower bound keeps the factor positive, and readSizeOptions clamps to the same 1.0e-7.
    options.addDouble(SCALING_FACTOR_KEY, settings.getScalingFactor()).setProperty(
        LayoutProperty.MINIMUM_VALUE, new Double(1.0e-7));
  }

  /**
   * Writes the <code>tiling options</code> into the given
   * <code>OptionSet</code>: whether tiling is active, the number of columns
   * and rows, and whether an HTML table is generated.
   * 
   * @param options the <code>OptionSet</code> to receive the new options.
   */
  protected void writeTilingOptions(final OptionSet options) {
    final OptionDependency dep = new OptionDependency(options);
    // Tiling defaults to inactive, 2 by 2, with no HTML table. A minimum of 0 allows zero columns
    // or rows.
    options.addBool(TILING_ACTIVE_KEY, false);
    options.addInt(TILE_COLUMN_COUNT_KEY, 2).setProperty(LayoutProperty.MINIMUM_VALUE,
        new Integer(0));
    options.addInt(TILE_ROW_COUNT_KEY, 2).setProperty(LayoutProperty.MINIMUM_VALUE,
        new Integer(0));
    options.addBool(GENERATE_HTML_TABLE_KEY, false);
    // The counts and the HTML table option are only enabled while tiling is active.
    dep.addDependency(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_COLUMN_COUNT_KEY);
    dep.addDependency(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_ROW_COUNT_KEY);
    dep.addDependency(TILING_ACTIVE_KEY, Boolean.TRUE, GENERATE_HTML_TABLE_KEY);
  }

  /**
   * Initializes the <code>ExportSettings</code> from the options of this
   * action.
   */
  protected void readSizeOptions() {
    final OptionSet options = getOptions();
    // An unrecognized size string leaves the previous size mode in the settings unchanged.
    if (options.getString(SIZE_KEY).equals(USE_ORIGINAL_SIZE_KEY))
      settings.setSizeMode(ExportSettings.ORIGINAL_SIZE);
    else if (options.getString(SIZE_KEY).equals(USE_CUSTOM_WIDTH_KEY))
      settings.setSizeMode(ExportSettings.CUSTOM_WIDTH);
    else if (options.getString(SIZE_KEY).equals(USE_CUSTOM_HEIGHT_KEY))
      settings.setSizeMode(ExportSettings.CUSTOM_HEIGHT);

    // Values below 1 are clamped, e.g. 0 or -5 becomes 1. The margin below is passed through
    // without any clamp.
    settings.setCustomWidth(Math.max(options.getInt(CUSTOM_WIDTH_KEY), 1));
    settings.setCustomHeight(Math.max(options.getInt(CUSTOM_HEIGHT_KEY), 1));
    settings.setMargin(options.getInt(MARGIN_KEY));
    // A factor of 0 or a negative factor becomes 1.0e-7.
    settings.setScalingFactor(Math.max(options
        .getDouble(SCALING_FACTOR_KEY), 1.0e-7));

    // An unrecognized clip string leaves the previous clip region unchanged.
    if (options.getString(CLIP_REGION_KEY).equals(CLIP_GRAPH_KEY))
      settings.setClipRegion(ExportSettings.CLIP_GRAPH);
    else if (options.getString(CLIP_REGION_KEY).equals(CLIP_VIEW_KEY))
      settings.setClipRegion(ExportSettings.CLIP_VIEW);
  }

  /**
   * Copies the fractional metrics rendering hints from the given
   * <code>source</code> to the <code>target</code>.
   */
  protected void copyFractionalMetrics(final GraphCanvas target,
      final GraphCanvas source) {
    // With a null source nothing is copied.
    if (source != null) {
      final RenderingHints.Key key = RenderingHints.KEY_FRACTIONALMETRICS;
      final Object value = source.getRenderingHints().get(key);
      if (value != null) {
        final RenderingHints targetHints = target.getRenderingHints();
        if (targetHints.get(key) == null)
          targetHints.put(key, value);
      }
    }
  }

  /**
   * Returns either <code>OUTPUT_MODE</code> or <code>INPUT_MODE</code>.
   * 
   * @see #setMode(byte)
   * @see #INPUT_MODE
   * @see #OUTPUT_MODE
   */
  public byte getMode() {
    return this.mode;
  }

  /**
   * Sets the URL of the file to be exported or imported.
   * 
   * @see #getUrl()
   */
  public void setUrl(final URL url) {
    this.url = url;
  }

  /**
   * Returns the URL of the file to be exported or imported.
   * 
   * @see #setUrl(URL)
   */
  public URL getUrl() {
    return this.url;
  }

  /** creates an GraphIo instance appropriate for this action. */
  protected abstract GraphIo createGraphIo();

  /**
   * Returns the <code>GraphIo</code>.
   * 
   * @see #setGraphIo(GraphIo)
   */
  public GraphIo getGraphIo() {
    // Built once, so later calls return the same instance until setGraphIo replaces it.
    if (graphIo == null) {
      graphIo = createGraphIo();
    }
    return graphIo;
  }

  /**
   * Sets the <code>GraphIo</code>.
   * 
   * @see #getGraphIo()
   */
  protected void setGraphIo(final GraphIo graphIo) {
    this.graphIo = graphIo;
  }

  protected void execute() {
    try {
      final DataContext dc = getGraph();
      // An explicitly set URL takes precedence over the data context's default URL.
      URL url = getUrl();
      if (url == null) {
        url = dc.getDefaultUrl();
      }
      if (url == null) {
        // IllegalStateException is not caught by the handlers below, so it reaches the caller.
        throw new IllegalStateException("No URL given");
      }
      // Input mode reads and returns, and an unknown mode does nothing; only output mode falls
      // through to the write.
      switch (getMode()) {
      case OUTPUT_MODE:
        break;
      case INPUT_MODE:
        getGraphIo().read(getGraph(), url);
        return;
      default:
        return;
      }
      // output mode: write to the local file the URL points to
      try {
        // URL to URI to File yields a canonical local path. A non-file URI makes File throw
        // IllegalArgumentException, and getCanonicalPath may throw IOException; both are reported
        // below.
        final String formattedUri = new File(new URI(url.toString())).getCanonicalPath();
        getGraphIo().write(getGraph(), formattedUri);
        getGraph().refresh();
      } catch (final URISyntaxException e) {
        // This fallback passes the raw file part of the URL, still in its URL form.
        final String formattedUri = url.getFile();
        getGraphIo().write(getGraph(), formattedUri);
        getGraph().refresh();
      }
    } catch (final IllegalArgumentException e) {
      // An error is reported unless handleFailure finds it recovered.
      if (handleFailure(e)) {
        ErrorHandler.handle(e);
      }
    } catch (final IOException e) {
      if (handleFailure(e)) {
        ErrorHandler.handle(e);
      }
    } catch (final OutOfMemoryError e) {
      if (handleFailure(e)) {
        ErrorHandler.handle(e);
      }
    }
  }
}
