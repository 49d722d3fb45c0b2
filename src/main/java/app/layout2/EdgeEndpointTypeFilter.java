package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

class EdgeEndpointTypeFilter extends ValueProviderAdapter
{
    private final DataContext graph;
    private final SelectionLayouter outer;
    
    EdgeEndpointTypeFilter( SelectionLayouter outer, DataContext info )
    {
        this.outer = outer;
        this.graph = info;
    }
    
    public boolean getBool( Object dataHolder )
    {
        // Non-edges are rejected here instead of failing the cast below.
        if( ! ( dataHolder instanceof GraphEdge ) ) return false;
        
        final GraphEdge edge = (GraphEdge) dataHolder;
        // Accepts an edge when at least one endpoint is selected, even if the edge itself is
        // not.
        return graph.isSelected( edge.source() ) || graph.isSelected( edge.target() );
    }
}
