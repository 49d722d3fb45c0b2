/*
 * A value provider whose getBool asks the graph whether the given node is selected; the object
 * passed in must be a GraphNode, or the cast fails.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.reflect.GraphNode;

/**
 * Marks the selected nodes of the graph, for routing the edges at them.
 */
class EdgesAtNodesProvider extends ValueProviderAdapter
{
    private final PolylineEdgeRouter polylineEdgeRouter;
    private final DataContext graph;

    EdgesAtNodesProvider( PolylineEdgeRouter polylineEdgeRouter, DataContext graph )
    {
        this.polylineEdgeRouter = polylineEdgeRouter;
        this.graph = graph;
    }

    public boolean getBool( Object node )
    {
        return graph.isSelected( (GraphNode) node );
    }
}
