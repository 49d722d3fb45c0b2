/*
 * Label predicate that accepts a label placement when its edge in the layout graph is marked true
 * in the hidden-edge map.
 */
package app.layout2;

import app.base.ValueProviderAdapter;
import app.layout.GraphLayout;
import app.layout.LabelPlacement;
import app.reflect.ElementMap;
import app.reflect.GraphEdge;

class HiddenEdgeFilter extends ValueProviderAdapter
{
    private final GraphLayout layout;
    private final ElementMap hiddenEdges;
    
    HiddenEdgeFilter( GraphLayout layout, ElementMap hiddenEdges )
    {
        this.layout = layout;
        this.hiddenEdges = hiddenEdges;
    }
    
    public boolean getBool( Object dataHolder )
    {
        // Objects other than LabelPlacement are rejected before any lookup, so bare nodes and
        // edges never match.
        if( ! ( dataHolder instanceof LabelPlacement ) )
        {
            return false;
        }
        GraphEdge e = layout.getEdge(
            (LabelPlacement) dataHolder
        );
        return hiddenEdges.getBool( e );
    }
}
