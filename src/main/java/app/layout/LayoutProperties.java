/*
 * Holds the string key of a data provider the router reads; the class cannot be instantiated.
 */
package app.layout;

/**
 * Keys of data providers that the edge router reads.
 */
final class LayoutProperties {

	/**
	 * Key of a provider that tells for each point key whether its edges share one slot at their
	 * node; without it every point key does.
	 */
	static final Object LABEL_GROUPS = "LayoutProperties.LABEL_GROUPS";

	private LayoutProperties() {
	}
}
