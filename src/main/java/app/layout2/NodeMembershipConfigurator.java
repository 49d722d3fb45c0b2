/*
 * Each call builds a new mapper around this configurator and the given graph: NodeShapeMapper for
 * shapes and NodeTypeMapper for types.
 */
package app.layout2;

import app.graph.context.DataContext;
import app.reflect.LabelMapType;

/**
 * Hands out the data providers that give each node the shape and the type of a member of the
 * graph, or of a node outside it.
 */
final class NodeMembershipConfigurator
{
    LabelMapType shapes( DataContext graph )
    {
        return new NodeShapeMapper( this, graph );
    }
    
    LabelMapType types( DataContext graph )
    {
        return new NodeTypeMapper( this, graph );
    }
}
