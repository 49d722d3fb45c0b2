package app.util;

/**
 * The undo support of a graph action. Actions are not undoable (isUndoable() is false), so it
 * holds nothing yet.
 */
public class UndoSupport {
}
