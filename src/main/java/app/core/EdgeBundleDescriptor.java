/*
 * Holds a replaceable style object and a strength value, both read and set by the layouter that
 * owns the descriptor.
 */
package app.core;

/**
 * The bundling of a layouter's edges: its style and its strength, from 0 (straight lines) to 1
 * (the edges follow the bundle's path).
 */
public class EdgeBundleDescriptor {

	/**
	 * A fresh style, inactive until set, so bundling is off by default.
	 */
	private EdgeBundleStyle style = new EdgeBundleStyle();
	/**
	 * Near 1 by default; the setter accepts any value.
	 */
	private double strength = 0.99;

	public EdgeBundleStyle getStyle() {
		return style;
	}

	public void setStyle(EdgeBundleStyle style) {
		this.style = style;
	}

	public double getStrength() {
		return strength;
	}

	public void setStrength(double strength) {
		this.strength = strength;
	}
}
