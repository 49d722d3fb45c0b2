/*
 * Builds snapshots of the selection as maps over all nodes or all edges: true for selected
 * elements, false otherwise.
 */
package app.graph.context;

import app.reflect.ElementCursor;
import app.reflect.ElementMap;
import app.reflect.ElementMapImpl;
import app.reflect.EdgeIterator;

/**
 * Maps that mark the selected nodes or edges of a graph, for layouters that act on the selection.
 */
public final class SelectionUtils {

	private SelectionUtils() {
	}

	/**
	 * A map that holds true for each node selected now.
	 */
	public static ElementMap getSelectedNodes(DataContext graph) {
		ElementMap map = new ElementMapImpl();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			// Every node gets an entry, false ones included, and the map reflects the selection at
			// this call only; later selecting does not update it.
			map.put(c.next(), Boolean.valueOf(graph.isSelected(c.next())));
		}
		return map;
	}

	/**
	 * A map that holds true for each edge selected now.
	 */
	public static ElementMap getSelectedEdges(DataContext graph) {
		ElementMap map = new ElementMapImpl();
		for (EdgeIterator c = graph.getEdges(); c.hasNext(); c.advance()) {
			map.put(c.next(), Boolean.valueOf(graph.isSelected(c.next())));
		}
		return map;
	}
}
