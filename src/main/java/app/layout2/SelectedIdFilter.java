package app.layout2;

import app.base.ValueProviderAdapter;
import app.layout.descriptor.ElementDescriptor;
import app.reflect.ElementMap;

import java.util.Set;

/**
 * Filter that accepts those objects whose descriptor in the {@link #descriptorMap} carries an
 * id contained in {@link #selectedIds}.
 */
class SelectedIdFilter extends ValueProviderAdapter
{
    private final ElementMap descriptorMap;
    private final Set selectedIds;
    private final SelectionLayouter outer;
    
    
    SelectedIdFilter( SelectionLayouter outer, Set selectedIds, ElementMap descriptorMap )
    {
        this.outer = outer;
        this.selectedIds = selectedIds;
        this.descriptorMap = descriptorMap;
    }
    
    public boolean getBool( Object dataHolder )
    {
        // Every object asked about needs a descriptor in the map, since the lookup result is cast
        // and dereferenced unchecked.
        final Object id = ( (ElementDescriptor) descriptorMap.get( dataHolder ) ).getId();
        // Matching is by descriptor id, so objects sharing an id are accepted or rejected
        // together.
        return selectedIds.contains( id );
    }
}
