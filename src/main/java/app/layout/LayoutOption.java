/*
 * Defines string keys for graph data providers; the router saves the LABELS provider before a run
 * and puts it back afterwards.
 */
package app.layout;

/**
 * Keys of the data a graph hands the edge router.
 */
public final class LayoutOption {

	/** The labels of each edge, an array of {@link EdgeLabel}s. */
	public static final Object LABELS = "LayoutOption.LABELS";

	/** The label placements of each edge, a map of edges to lists of {@link LabelPlacement}s. */
	public static final Object PLACEMENTS = "LayoutOption.PLACEMENTS";

	private LayoutOption() {
	}
}
