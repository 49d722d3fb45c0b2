package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.graph.context.EdgeViewElement;
import app.graph.context.NodeViewElement;
import app.graph.context.ViewElement;

/**
 * Filter for node and edge view elements.
 * <p>
 * Node elements are accepted only if {@link #acceptNodes} is set, edge elements only if
 * {@link #acceptEdges} is set. Elements that are not visible are rejected unless
 * {@link #acceptUnvisited} is set, node elements of type 1 are always rejected.
 * If {@link #checkMembership} is set, an element is accepted only if its node or edge
 * is contained in the graph.
 */
class DescriptorVisibilityFilter extends ValueProviderAdapter
{
    private final DataContext graph;
    private final boolean checkMembership;
    private final boolean acceptNodes;
    private final boolean acceptEdges;
    private final boolean acceptUnvisited;
    
    /**
     * Every argument must be a ViewElement, since visibility is read through a cast before any
     * type check. acceptUnvisited only admits invisible elements; it lifts neither the type 1 rule
     * nor the kind flags.
     */
    DescriptorVisibilityFilter( DataContext graph, boolean checkMembership, boolean acceptNodes, boolean acceptEdges, boolean acceptUnvisited )
    {
        this.checkMembership = checkMembership;
        this.graph = graph;
        this.acceptNodes = acceptNodes;
        this.acceptEdges = acceptEdges;
        this.acceptUnvisited = acceptUnvisited;
    }
    
    /**
     * @see ValueProviderAdapter#getBool(Object)
     */
    public boolean getBool( Object o )
    {
        // Reject invisible elements unless those are accepted too.
        if( ! ( ( (ViewElement) o ).isVisible() ) && ! ( acceptUnvisited ) )
        {
            return false;
        }
        // Node elements of type 1 are never accepted.
        if( o instanceof NodeViewElement && ( ( (NodeViewElement) o ).getType() == 1 ) )
        {
            return false;
        }
        // Accept only elements whose node or edge is in the graph.
        if( checkMembership )
        {
            // A matching kind flag is required here as well, so an element whose kind is switched
            // off is rejected before any membership test.
            if( o instanceof NodeViewElement && acceptNodes )
            {
                return graph.containsNode( ( (NodeViewElement) o ).getNode() );
            }
            else if( o instanceof EdgeViewElement && acceptEdges )
            {
                return graph.containsEdge( ( (EdgeViewElement) o ).getEdge() );
            }
            else
            {
                // Also reached for view elements that are neither node nor edge elements, which
                // are never accepted.
                return false;
            }
        }
        // Without membership tests only the element kind decides.
        else
        {
            if( o instanceof NodeViewElement && acceptNodes )
            {
                return true;
            }
            else if( o instanceof EdgeViewElement && acceptEdges )
            {
                return true;
            }
            else
            {
                // Same outcome as the membership branch for disabled kinds and other element
                // types.
                return false;
            }
        }
    }
}
