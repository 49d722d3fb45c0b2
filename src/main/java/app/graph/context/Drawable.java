/*
 * Adds bounds to painting, so a caller knows the region that the painting covers.
 */
package app.graph.context;

import java.awt.Rectangle;

/**
 * Something painted in graph coordinates that knows the bounds it paints in.
 */
public interface Drawable extends PaintSource {

	Rectangle getBounds();
}
