/*
 * Holds the mutable options that ImageExporter.renderImage reads when it sizes and places an
 * exported image. The int modes are compared against the constants below, and the defaults give a
 * picture clipped to the graph at scale 1 with a 15-unit margin.
 */
package app.graphio;

import app.graph.context.GraphCanvas;

import java.awt.Rectangle;

/**
 * The settings of an image export: the size of the image, the margin, the scaling factor and the
 * region that is clipped, plus the view and target canvas of the export.
 */
public class ExportSettings {

	/**
	 * Size modes: ORIGINAL_SIZE uses the scaling factor, while the two custom modes derive the
	 * scale from the custom width or height.
	 */
	public static final int ORIGINAL_SIZE = 0;
	public static final int CUSTOM_WIDTH = 1;
	public static final int CUSTOM_HEIGHT = 2;

	/**
	 * Clip regions: CLIP_VIEW needs a viewport to be set, CLIP_GRAPH does not.
	 */
	public static final int CLIP_GRAPH = 0;
	public static final int CLIP_VIEW = 1;

	private int sizeMode = ORIGINAL_SIZE;
	private int customWidth = 500;
	private int customHeight = 500;
	/**
	 * Added on every side in graph units before scaling, so it grows the region's width and height
	 * by twice its value.
	 */
	private int margin = 15;
	private double scalingFactor = 1.0;
	private int clipRegion = CLIP_GRAPH;
	private Rectangle bounds;
	/**
	 * Read by renderImage only when the clip region is CLIP_VIEW; it stays null until set.
	 */
	private GraphCanvas viewport;
	private GraphCanvas graphicsTarget;

	public int getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(int sizeMode) {
		this.sizeMode = sizeMode;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public void setCustomWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	public int getCustomHeight() {
		return customHeight;
	}

	public void setCustomHeight(int customHeight) {
		this.customHeight = customHeight;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public double getScalingFactor() {
		return scalingFactor;
	}

	public void setScalingFactor(double scalingFactor) {
		this.scalingFactor = scalingFactor;
	}

	public int getClipRegion() {
		return clipRegion;
	}

	public void setClipRegion(int clipRegion) {
		this.clipRegion = clipRegion;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public GraphCanvas getViewport() {
		return viewport;
	}

	public void setViewport(GraphCanvas viewport) {
		this.viewport = viewport;
	}

	public GraphCanvas getGraphicsTarget() {
		return graphicsTarget;
	}

	public void setGraphicsTarget(GraphCanvas graphicsTarget) {
		this.graphicsTarget = graphicsTarget;
	}
}
