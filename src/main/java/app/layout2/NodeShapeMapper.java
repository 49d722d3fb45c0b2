/*
 * Maps a node to MEMBER_SHAPE when the graph context contains it, and to NON_MEMBER_SHAPE
 * otherwise.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.layout.tree.NodeShape;
import app.reflect.GraphNode;

class NodeShapeMapper extends ValueProviderAdapter
{
    private final NodeMembershipConfigurator outer;
    private final DataContext graph;
    
    NodeShapeMapper( final NodeMembershipConfigurator outer, final DataContext graph )
    {
        this.outer = outer;
        this.graph = graph;
    }
    
    public Object get( Object dataHolder )
    {
        // The argument must be a GraphNode. Any other object throws ClassCastException instead of
        // mapping to the non-member shape.
        return graph.containsNode(
            (GraphNode) dataHolder
        ) ? NodeShape.MEMBER_SHAPE : NodeShape.NON_MEMBER_SHAPE;
    }
}
