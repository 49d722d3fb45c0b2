/*
 * Edge predicate that accepts an edge when its source node or its target node is selected in the
 * held graph context. An edge that touches a selection therefore passes even if the edge itself is
 * not selected.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

class EdgeEndpointFilter extends ValueProviderAdapter
{
    private final DataContext graph;
    private final ChannelEdgeRouter outer;
    
    EdgeEndpointFilter( ChannelEdgeRouter outer, DataContext graph )
    {
        this.outer = outer;
        this.graph = graph;
    }
    
    public boolean getBool( Object edge )
    {
        // Accepts when either endpoint is selected; a non-edge argument throws
        // ClassCastException.
        return graph.isSelected( ( (GraphEdge) edge ).source() ) ||
            graph.isSelected( ( (GraphEdge) edge ).target() );
    }
}
