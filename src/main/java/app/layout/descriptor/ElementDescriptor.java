/*
 * Wraps an identifier so a layouter can refer to a graph element by it.
 */
package app.layout.descriptor;

/**
 * Describes a graph element to a layouter by an id.
 */
public class ElementDescriptor {

	private final Object id;

	public ElementDescriptor(Object id) {
		this.id = id;
	}

	public Object getId() {
		return id;
	}
}
