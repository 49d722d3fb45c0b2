/*
 * Plain holder of bundling settings. Values are stored as given, with no range checks.
 */
package app.layout;

/**
 * The settings of edge bundling: how strongly and how carefully edges are bundled, and the
 * {@link BundleOptions} of every edge that has none of its own under {@link #EDGE_OPTIONS_KEY}.
 */
public class EdgeBundling {

	/**
	 * Key of a data provider that gives an edge its own {@link BundleOptions}.
	 */
	public static final Object EDGE_OPTIONS_KEY = "app.layout.EdgeBundling.EDGE_OPTIONS_KEY";

	private double strength = 0.7;
	private double quality = 1.0;
	/**
	 * This object is shared, not copied. getDefaultOptions hands it out and setDefaultOptions
	 * stores the argument itself, so changes through either side show in the settings.
	 */
	private BundleOptions defaultOptions = new BundleOptions();

	/**
	 * How strongly bundled edges pull together, from 0 (not at all) to 1.
	 */
	public void setStrength(double strength) {
		this.strength = strength;
	}

	public double getStrength() {
		return strength;
	}

	/**
	 * How carefully the bundles are formed, from 0 (fast, coarse) to 1 (more rounds and points).
	 */
	public void setQuality(double quality) {
		this.quality = quality;
	}

	public double getQuality() {
		return quality;
	}

	/**
	 * The options of the edges that have none of their own; live, so they can be changed.
	 */
	public BundleOptions getDefaultOptions() {
		return defaultOptions;
	}

	public void setDefaultOptions(BundleOptions defaultOptions) {
		this.defaultOptions = defaultOptions;
	}
}
