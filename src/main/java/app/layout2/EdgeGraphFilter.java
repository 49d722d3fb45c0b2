/*
 * Predicate that accepts an object only when it is a GraphEdge that the graph context reports as
 * selected. Nodes and other objects are rejected without a lookup.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphEdge;

class EdgeGraphFilter extends ValueProviderAdapter
{
    private final SelectionLayouter outer;
    private final DataContext graph;
    
    EdgeGraphFilter( SelectionLayouter outer, DataContext graph )
    {
        this.outer = outer;
        this.graph = graph;
    }
    
    public boolean getBool( Object dataHolder )
    {
        return ( dataHolder instanceof GraphEdge ) && graph.isSelected( dataHolder );
    }
}
