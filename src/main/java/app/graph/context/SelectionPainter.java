/*
 * Drawable that paints the context's current edge with that edge's painter and does nothing when
 * there is no edge. Its bounds are the context's paint bounds.
 */
package app.graph.context;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.reflect.GraphEdge;

final class SelectionPainter extends DataContext implements Drawable
{
    public void paint(Graphics2D gfx) {
        GraphEdge edge = getEdge();
        if (edge != null)
        	painterFor(edge).paint(gfx);
    }

    public Rectangle getBounds() {
        return getPaintBounds();
    }
}
