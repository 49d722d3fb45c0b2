package app.graph.context;

import java.awt.Graphics2D;

/**
 * What a {@link GraphCanvas} paints itself with.
 */
public interface PaintSource {

	/**
	 * Paints in graph coordinates, within the clip of the given graphics.
	 */
	void paint(Graphics2D g);
}
