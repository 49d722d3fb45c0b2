/*
 * Holds whether one edge is bundled, true by default. The copy constructor takes the flag from
 * another instance, so options can be derived without being shared.
 */
package app.layout;

/**
 * How one edge takes part in edge bundling.
 */
public class BundleOptions {

	private boolean bundled = true;

	/**
	 * Options for a bundled edge.
	 */
	public BundleOptions() {
	}

	/**
	 * A copy of the given options.
	 */
	public BundleOptions(BundleOptions options) {
		this.bundled = options.bundled;
	}

	/**
	 * Whether the edge is bundled with others; an edge that is not keeps its path.
	 */
	public void setBundled(boolean bundled) {
		this.bundled = bundled;
	}

	public boolean isBundled() {
		return bundled;
	}
}
