package app.layout2;

import app.base.ValueAcceptorAdapter;
import app.reflect.EdgeLabelMap;
import app.reflect.LabelMapType;

/** 
 * A {@link ValueAcceptorAdapter} that forwards keys and values to an underlying
 * {@link EdgeLabelMap} only if a {@link LabelMapType} predicate accepts the key.
 */
class FilteredConsumer extends ValueAcceptorAdapter
{
    EdgeLabelMap target;
    LabelMapType filter;
    
    FilteredConsumer( EdgeLabelMap target, LabelMapType filter )
    {
        this.target = target;
        this.filter = filter;
    }
    
    /**
     * @see ValueAcceptorAdapter#accept(Object, Object)
     */
    public void accept( Object key, Object value )
    {
        // Rejected pairs are dropped silently; the target keeps whatever value it already held for
        // that key.
        if( filter.getBool( key ) )
        {
            target.set( key, value );
        }
    }
}
