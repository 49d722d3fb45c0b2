/*
 * Immutable event carrying a change source and target, an index, two doubles and a boolean. The
 * change source also serves as the EventObject source.
 */
package app.graph.context;

import java.util.EventObject;

public class RealizerEvent extends EventObject
{
    /**
     * Kept with its own type so getEventSource returns a ChangeSource without a cast from
     * getSource.
     */
    private final ChangeSource source;
    private final ChangeTarget target;
    private final int index;
    private final double amount;
    private final double position;
    private final boolean flag;
    
    public RealizerEvent(ChangeSource source, ChangeTarget target, int point, double amount, double position, boolean flag) {
        super(source);
        this.source = source;
        this.target = target;
        // The constructor's point argument is stored here and returned by getIndex.
        this.index = point;
        this.amount = amount;
        this.position = position;
        this.flag = flag;
    }
    
    public ChangeSource getEventSource() {
        return source;
    }
    
    public ChangeTarget getTarget() {
        return target;
    }
    
    public int getIndex() {
        return index;
    }
    
    public double getAmount() {
        return amount;
    }
    
    public double getPosition() {
        return position;
    }
    
    public boolean isFlag() {
        return flag;
    }
}
