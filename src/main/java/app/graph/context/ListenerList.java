/*
 * List of PropertyChangeListener elements that is itself a listener, relaying each event to its
 * elements in index order.
 */
package app.graph.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

final class ListenerList extends ArrayList implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent evt) {
        boolean swap = NodeRealizerInfo.flag;
        // size() is re-read on every pass, and an element that is not a listener throws
        // ClassCastException. When NodeRealizerInfo.flag is set, only the first element is
        // notified.
        for (int i = 0; i < size(); i++) {
            ((PropertyChangeListener)get(i)).propertyChange(evt);
            if (swap)
                break;
        }
    }
}
