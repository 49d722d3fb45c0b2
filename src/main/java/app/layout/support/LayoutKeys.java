/*
 * Holds shared data provider keys; the private constructor prevents instances.
 */
package app.layout.support;

/**
 * Keys of data providers that layouts read.
 */
public final class LayoutKeys {

	/** Key of the insets (java.awt.Insets or app.geom.Margins) of each group node. */
	public static final Object INSETS = "LayoutKeys.INSETS";

	private LayoutKeys() {
	}
}
