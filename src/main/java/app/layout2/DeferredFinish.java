/*
 * Holds a routing task and, when run, fetches the task's graph through RoutingTask.getGraph, then
 * calls prepare and finish on it, in that order.
 */
package app.layout2;

/**
 * Prepares the graph of a routing task for the action sequence; run on the event dispatch thread.
 */
class DeferredFinish implements Runnable
{
    private RoutingTask routingTask;

    DeferredFinish( RoutingTask routingTask )
    {
        this.routingTask = routingTask;
    }

    public void run()
    {
        RoutingTask.getGraph( routingTask ).prepare();
        RoutingTask.getGraph( routingTask ).finish();
    }
}
