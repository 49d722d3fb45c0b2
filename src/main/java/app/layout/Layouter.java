package app.layout;

/**
 * A layout algorithm that arranges a graph in place.
 */
public interface Layouter {

	/** The key of the data provider that gives each node its label for a layouter. */
	Object NODE_LABEL_KEY = "Layouter.NODE_LABEL_KEY";

	/**
	 * Whether this layouter can arrange the given graph.
	 */
	boolean canLayout(GraphLayout graph);

	/**
	 * Arranges the given graph.
	 */
	void doLayout(GraphLayout graph);
}
