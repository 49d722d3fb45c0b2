package app.layout;

/**
 * Keys of the data a graph hands the edge router.
 */
public final class LayoutOption {

	/** The labels of each edge, an array of {@link EdgeLabel}s. */
	public static final Object LABELS = "LayoutOption.LABELS";

	private LayoutOption() {
	}
}
