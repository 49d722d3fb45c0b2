/*
 * Each call creates a new filter that is given this object together with either the graph or the
 * id set and descriptor map; the filters themselves answer membership as LabelMapType providers.
 */
package app.layout2;

import app.graph.context.DataContext;
import app.reflect.ElementMap;
import app.reflect.LabelMapType;

import java.util.Set;

/**
 * Restricts a layout to the selection: hands out the data providers that accept the elements in
 * scope.
 */
final class SelectionLayouter
{
    /**
     * Accepts the selected edges of the graph.
     */
    LabelMapType selectedEdges( DataContext graph )
    {
        return new EdgeGraphFilter( this, graph );
    }
    
    /**
     * Accepts the edges of which at least one endpoint is selected.
     */
    LabelMapType edgesAtSelectedNodes( DataContext graph )
    {
        return new EdgeEndpointTypeFilter( this, graph );
    }
    
    /**
     * Accepts the elements whose descriptor in the given map has one of the given ids.
     */
    LabelMapType selectedIds( Set ids, ElementMap descriptors )
    {
        // The set and the map are handed over as they are; no copy is made here.
        return new SelectedIdFilter( this, ids, descriptors );
    }
}
