/*
 * Maps a node to NodeType.MEMBER when the graph context contains it, and to NodeType.NON_MEMBER
 * otherwise.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.layout.tree.NodeType;
import app.reflect.GraphNode;

class NodeTypeMapper extends ValueProviderAdapter
{
    private final DataContext graph;
    private final NodeMembershipConfigurator outer;
    
    NodeTypeMapper( final NodeMembershipConfigurator outer, final DataContext graph )
    {
        this.outer = outer;
        this.graph = graph;
    }
    
    public Object get( Object dataHolder )
    {
        // A non-GraphNode argument throws ClassCastException instead of being classed as
        // non-member.
        return graph.containsNode(
            (GraphNode) dataHolder
        ) ? NodeType.MEMBER : NodeType.NON_MEMBER;
    }
}
