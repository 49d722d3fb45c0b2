package app.layout2;

import app.error.ErrorHandler;
import app.graph.context.DataContext;

import javax.swing.SwingUtilities;

/**
 * The routing task runs the action sequence of a graph action, optionally
 * bracketed by the preparation and commit stages of the graph, which may be
 * executed within the Swing thread.
 */
class RoutingTask implements Runnable {

    private final AbstractGraphAction action;
    private final boolean bracketed;
    private final boolean invokeOnEdt;
    private final app.graph.context.DataContext graph;

    /**
     * Creates a new task for the given action.
     * @param act the action whose action sequence is to be run as a task
     * @param bracketed true, if the bracketing stages are to be executed
     * @param invEdt true, if the bracketing stages are to be executed within
     * the Swing thread, false, if they are to be executed in this thread
     */
    public RoutingTask(final AbstractGraphAction act, final boolean bracketed,
                       final boolean invEdt) {
        this.action = act;
        this.bracketed = bracketed;
        this.invokeOnEdt  = invEdt;
        // The graph is captured once here, so a later change to the action's graph is not seen by
        // this task.
        this.graph = act.getGraph();
    }

    public void run() {
        boolean debugMode = AbstractGraphAction.debugMode;
        if (bracketed) {
            // prepare the graph, either in the Swing thread or in this thread
            if (invokeOnEdt) {
                try {
                    // invokeAndWait blocks until DeferredFinish has run on the event dispatch
                    // thread. It throws an Error when called from that thread, so run() must
                    // execute on another thread.
                    SwingUtilities.invokeAndWait(new DeferredFinish(this));
                } catch (Exception e) {
                    // Outside debug mode, an interrupted or failed preparation is reported and the
                    // action sequence does not run.
                    if (debugMode) {
                        graph.prepare();
                        graph.finish();
                    } else {
                        // nothing of this run was done yet, so the failure is always reported
                        action.handleFailure(e);
                        ErrorHandler.handle(e);
                        return;
                    }
                }
            } else {
                graph.prepare();
                graph.finish();
            }
        }
        // Commit happens in finally, so results are committed even if the action sequence throws.
        try {
            action.runActionSequence();
        } finally {
            // commit the results, either from the Swing thread or from this thread
            if (bracketed) {
                if (invokeOnEdt) {
                    try {
                        SwingUtilities.invokeAndWait(new DeferredCommit(this));
                    } catch (Exception e) {
                        if (debugMode) {
                            graph.commit();
                        } else if (action.handleFailure(e)) {
                            ErrorHandler.handle(e);
                        }
                    }
                } else {
                    graph.commit();
                }
            }
        }
    }

    static DataContext getGraph(RoutingTask task) {
        return task.graph;
    }
}
