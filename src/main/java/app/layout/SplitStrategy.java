/*
 * Immutable holder of the spacing that SplitTask multiplies by each unit's depth.
 */
package app.layout;

/**
 * How the paths that share one port are told apart: by the spacing between them.
 */
class SplitStrategy {

	private final double spacing;

	SplitStrategy(double spacing) {
		this.spacing = spacing;
	}

	double getSpacing() {
		return spacing;
	}
}
