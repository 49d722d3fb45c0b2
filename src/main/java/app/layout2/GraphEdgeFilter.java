/*
 * Edge predicate that accepts exactly the edges the graph context reports as selected. Unlike the
 * endpoint filters, it rejects an unselected edge even when its endpoints are selected.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

class GraphEdgeFilter extends ValueProviderAdapter
{
    private final ChannelEdgeRouter channelEdgeRouter;
    private final DataContext graph;
    
    GraphEdgeFilter( ChannelEdgeRouter channelEdgeRouter, DataContext graph )
    {
        this.channelEdgeRouter = channelEdgeRouter;
        this.graph = graph;
    }
    
    public boolean getBool( Object edge )
    {
        // Accepts the selected edges; a non-edge argument throws on the cast.
        return graph.isSelected( (GraphEdge) edge );
    }

}
