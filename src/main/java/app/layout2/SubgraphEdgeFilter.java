package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

class SubgraphEdgeFilter extends ValueProviderAdapter
{
    private final PolylineEdgeRouter polylineEdgeRouter;
    private final DataContext graph;
    
    SubgraphEdgeFilter( PolylineEdgeRouter polylineEdgeRouter, DataContext graph )
    {
        this.polylineEdgeRouter = polylineEdgeRouter;
        this.graph = graph;
    }
    
    public boolean getBool( Object edge )
    {
        // Accepts only the selected edges of the graph; the argument must be a GraphEdge or the
        // cast throws.
        return graph.isSelected( (GraphEdge) edge );
    }
}
