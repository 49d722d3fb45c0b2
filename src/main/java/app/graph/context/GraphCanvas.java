package app.graph.context;

import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * The view of a {@link DataContext}'s graph.
 */
public class GraphCanvas extends JComponent implements GraphObject {

	private final DataContext graph;
	private final RenderingHints renderingHints = new RenderingHints(null);

	public GraphCanvas(DataContext graph) {
		this.graph = graph;
	}

	public DataContext getGraph() {
		return graph;
	}

	/**
	 * The live hints of this view: changes to the returned map take effect.
	 */
	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	/**
	 * Shows the current state of the graph.
	 */
	public void refresh() {
		repaint();
	}
}
