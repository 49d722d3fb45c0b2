/*
 * Change listener whose veto carries the message "Revert". Instances come only from the
 * PlaceholderHolder constructor, because the no-argument constructor is private.
 */
package app.layout2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/** 
 * The {@link VetoableChangeListener} that vetoes every property change
 * whose new value is {@code null}.
 */
final class RevertVetoListener implements VetoableChangeListener
{
    private RevertVetoListener()
    {
    }

    /**
     * @see VetoableChangeListener#vetoableChange(PropertyChangeEvent)
     */
    public void vetoableChange( PropertyChangeEvent event )
        throws PropertyVetoException
    {
        try
        {
            // Any non-null new value passes without an exception.
            if( event.getNewValue() == null )
            {
                throw new PropertyVetoException( "Revert", event );
            }
        }
        catch( PropertyVetoException ex )
        {
            // This catch only rethrows, so the caller receives the veto unchanged.
            throw ex;
        }
    }

    /**
     * The holder argument is ignored. It only selects this package-visible constructor over the
     * private one.
     */
    RevertVetoListener( PlaceholderHolder holder )
    {
        this();
    }
}
