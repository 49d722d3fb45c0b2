/*
 * Error event that carries a short error kind and an optional cause, with an AbstractGraphAction
 * as its source.
 */
package app.layout2;

import java.util.EventObject;

public class ErrorEvent extends EventObject
{
    private final short kind;
    private final Throwable cause;

    public static final short NO_ERROR = 0;
    public static final short ERROR_LOAD = 1;
    public static final short ERROR_SAVE = 2;
    public static final short ERROR_LAYOUT = 3;
    public static final short ERROR_RENDER = 4;

    /**
     * An event built from a throwable is always classed as ERROR_LAYOUT.
     */
    public ErrorEvent( AbstractGraphAction source, Throwable t )
    {
        this( source, ERROR_LAYOUT, t );
    }

    /**
     * An event built from a kind alone has a null cause, and the kind is not range-checked.
     */
    public ErrorEvent( AbstractGraphAction source, short kind )
    {
        this( source, kind, null );
    }

    private ErrorEvent( AbstractGraphAction source, short kind, Throwable t )
    {
        super( source );
        this.kind = kind;
        this.cause = t;
    }

    /**
     * Every constructor requires an AbstractGraphAction source, so this cast holds.
     */
    public AbstractGraphAction getSourceNode()
    {
        return (AbstractGraphAction) super.getSource();
    }

    public short getKind()
    {
        return kind;
    }

    public Throwable getCause()
    {
        return cause;
    }
}
