package app.layout2;

import app.base.ValueProviderAdapter;
import app.graph.context.DataContext;
import app.layout.keys.MarkKeys;
import app.reflect.LabelMapType;

/**
 * Provider that yields 1.0 for objects marked by the graph's
 * {@link MarkKeys#MARKED_DPKEY} data provider and 0.0 otherwise.
 */
class PredicateIndicatorProvider extends ValueProviderAdapter
{
    private final LabelMapType predicate;
    
    PredicateIndicatorProvider( DataContext graph )
    {
        // Null when the graph has no marked data provider; getDouble then yields 0.0 for
        // everything.
        this.predicate = (LabelMapType) graph.getDataProvider( MarkKeys.MARKED_DPKEY );
    }
    
    public double getDouble( Object nodeOrLabel )
    {
        return predicate != null && predicate.getBool( nodeOrLabel ) ? 1.0 : 0.0;
    }
}
