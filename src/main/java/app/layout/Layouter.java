package app.layout;

/**
 * A layout algorithm that arranges a graph in place.
 */
public interface Layouter {

	/**
	 * Whether this layouter can arrange the given graph.
	 */
	boolean canLayout(GraphLayout graph);

	/**
	 * Arranges the given graph.
	 */
	void doLayout(GraphLayout graph);
}
