/*
 * Common base for image writers: it fixes output mode without transactions, offers a
 * selection-painting option, and can wrap the graph IO for tiling.
 */
package app.talvotia;

import app.graph.context.GraphCanvas;
import app.graphio.GraphIo;
import app.graphio.ImageExporter;
import app.graphio.TilingDecorator;
import app.layout.options.OptionSet;

public abstract class AbstractWriter extends GraphFormat {
	protected static final String SELECTION_PAINTING = "SELECTION_PAINTING";

	protected AbstractWriter(String name, String shortName, String suffix) {
		super(name, shortName, suffix);
		this.setMode(OUTPUT_MODE);
		this.setTransactional(false);
	}

	protected AbstractWriter(String name) {
		super(name);
		this.setMode(OUTPUT_MODE);
		this.setTransactional(false);
	}

	protected void addSelectionOption(OptionSet options) {
		options.addBool(SELECTION_PAINTING, false);
	}
	
	/**
	 * Selection painting is turned off on the export canvas before the base preparation;
	 * applySelection later sets it on the exporter from the option.
	 */
	protected void prepareExport(GraphCanvas c, GraphCanvas original) {
		c.setSelectionPainting(false);
		super.prepareExport(c, original);
		((ImageExporter) getGraphIo()).setExportSettings(settings);
	}
	
	protected void applySelection() {
		final OptionSet options = getOptions();
		((ImageExporter) getGraphIo()).setSelectionPainting(options.getBoolean(SELECTION_PAINTING));
	}
	
	/**
	 * This replaces the graph IO held by the format. Writers that later cast getGraphIo to an
	 * exporter therefore fetch it first and put it back with setGraphIo after export.
	 */
	protected void applyTiling() {
		OptionSet options = getOptions();
		
		if (options.getBoolean("TILING_ACTIVE")) {
			TilingDecorator delegate = new TilingDecorator(getGraphIo());
			delegate.setColumnCount(options.getInt("TILE_COLUMN_COUNT"));
			delegate.setRowCount(options.getInt("TILE_ROW_COUNT"));
			delegate.setGenerateHtmlTable(options.getBoolean("GENERATE_HTML_TABLE"));
			
			setGraphIo(delegate);
		}
	}
	
	protected GraphIo createGraphIo() {
		return createWriter();
	}
	
	protected abstract ImageExporter createWriter();
	
}
