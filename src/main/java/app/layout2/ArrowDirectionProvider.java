/*
 * Maps an edge to a direction value taken from the arrows on its realizer in the graph context. It
 * returns 1 when only the target end has an arrow and -1 when only the source end has one.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.ArrowType;
import app.graph.context.DataContext;
import app.graph.context.EdgeRealizer;
import app.reflect.GraphEdge;

final class ArrowDirectionProvider extends ValueProviderAdapter
{
    final DataContext graph;

    ArrowDirectionProvider( final DataContext graph )
    {
        this.graph = graph;
    }
    
    public double getDouble( Object edge )
    {
        try
        {
            EdgeRealizer e = graph.getRealizer( 
                (GraphEdge) edge 
            );
            try
            {
                // The inner catch blocks only rethrow, so any failure here reaches the outer
                // handler.
                if( e.getSourceArrow() == ArrowType.NONE )
                {
                    if( e.getTargetArrow() != ArrowType.NONE ) 
                    {
                        return 1d;
                    }
                }
            }
            catch( Exception ex2 )
            {
                throw ex2;
            }
            try
            {
                if( e.getTargetArrow() == ArrowType.NONE )
                {
                    if( e.getSourceArrow() != ArrowType.NONE ) 
                    {
                        return - 1d;
                    }
                }
            }
            catch( Exception ex3 )
            {
                throw ex3;
            }
            // Arrows at both ends, or at neither end, give 0.
            return 0d;
        }
        catch( Exception ex1 )
        {
            // If the cast or the realizer lookup throws, the result is 1, the same as a
            // target-only arrow.
            return 1d;
        }
    }
}
