package app.layout.bounds;

import app.layout.GraphLayout;
import app.reflect.GraphNode;
import app.reflect.GraphSource;

import java.awt.geom.Rectangle2D;

/**
 * Gives the box that a node takes up for a layout.
 */
public interface BoundsProvider {

	/**
	 * The node's box in the graph; the key says what the bounds are asked for.
	 */
	Rectangle2D getNodeBounds(GraphLayout graph, GraphNode node, GraphSource key);
}
