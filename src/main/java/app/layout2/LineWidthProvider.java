/*
 * Reports the line width an edge has in the line style of its realizer in the graph context.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

final class LineWidthProvider extends ValueProviderAdapter
{
    final DataContext graph;

    LineWidthProvider( final DataContext graph )
    {
        this.graph = graph;
    }
    
    public double getDouble( Object edge )
    {
        try
        {
            return graph.getRealizer( 
                    (GraphEdge) edge 
                ).getLineStyle().getLineWidth();
        }
        catch( Exception ex1 )
        {
            // Any exception from the cast or from the realizer chain gives a width of 0.
            return 0d;
        }
    }
}
