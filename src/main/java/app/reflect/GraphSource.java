/*
 * An identity key: equals is not overridden, so two instances with the same name are different
 * keys.
 */
package app.reflect;

/**
 * A named key that says for which purpose graph data, such as node bounds, is asked for.
 */
public final class GraphSource {

	private final String name;

	public GraphSource(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
