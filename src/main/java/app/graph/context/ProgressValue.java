/*
 * Value holder that stores either the given value or its complement, starting at 0 or 1 depending
 * on atStart.
 */
package app.graph.context;

import g.util.ValueHolder;

final class ProgressValue implements ValueHolder
{
    private final boolean atStart;
    private double value;

    public ProgressValue(boolean atStart) {
    	this.atStart = atStart;
        this.value = atStart ? 0 : 1;
    }
    
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // With atStart false, setting 0.3 stores 0.7; getValue returns the stored value without
        // converting it back.
        this.value = atStart ? value : 1.0 - value;
    }
}
