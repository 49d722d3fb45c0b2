/*
 * Holds the single spacing value for the tree layouter and nothing else.
 */
package app.algorithms.settings;

/**
 * Parameters of the tree layouter: the spacing between a node and its children and between
 * neighbouring subtrees (10 by default).
 */
public class LayoutParameters {

	/**
	 * Default 10; the setter accepts any value.
	 */
	private double spacing = 10;

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}
}
