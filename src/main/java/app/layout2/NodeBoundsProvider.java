package app.layout2;

import app.geom.LayoutRectangle;
import app.layout.GraphLayout;
import app.layout.bounds.BoundsProvider;
import app.reflect.GraphNode;
import app.reflect.GraphSource;

import java.awt.geom.Rectangle2D;

/**
 * Implementation of {@link BoundsProvider} that returns the bounds
 * a node has in the given layout graph.
 */
class NodeBoundsProvider implements BoundsProvider
{
    public Rectangle2D getNodeBounds( GraphLayout graph, GraphNode node, GraphSource key )
    {
        // The key argument is not used; bounds come from the layout alone.
        LayoutRectangle bounds = graph.
            getBounds( node );
        // Builds a new Rectangle2D from the values, so callers can change it without touching the
        // layout.
        return new Rectangle2D.Double( 
            bounds.getX(), bounds.getY(), 
            bounds.getWidth(), bounds.getHeight() 
        );
    }
}
