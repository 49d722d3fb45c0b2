package app.layout2;

import app.base.ValueAcceptorAdapter;
import app.reflect.ElementMap;
import app.reflect.LabelMapType;

/** 
 * A {@link ValueAcceptorAdapter} that forwards keys and values to an underlying
 * {@link ElementMap} only if a {@link LabelMapType} predicate accepts the key.
 */
class FilteredConsumer extends ValueAcceptorAdapter
{
    ElementMap target;
    LabelMapType filter;
    
    FilteredConsumer( ElementMap target, LabelMapType filter )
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
            target.put( key, value );
        }
    }
}
