package app.layout2;

import app.base.ValueProviderAdapter;

/**
 * Filter that accepts every object it is asked about.
 */
class AcceptAllFilter extends ValueProviderAdapter
{
    /**
     * Kept but never read by the filter.
     */
    private final ChannelEdgeRouter outer;

    AcceptAllFilter( ChannelEdgeRouter outer )
    {
        this.outer = outer;
    }
    
    /**
     * Returns true for every argument, including null, so nothing is filtered out.
     */
    public boolean getBool( Object dataHolder )
    {
        return true;
    }
}
