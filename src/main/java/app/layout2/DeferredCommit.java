/*
 * Runnable that, each time it runs, commits the graph that RoutingTask.getGraph returns for the
 * held task.
 */
package app.layout2;

class DeferredCommit implements Runnable
{
    private RoutingTask routingTask;
    
    DeferredCommit( RoutingTask routingTask )
    {
        this.routingTask = routingTask;
    }
    
    public void run()
    {
        RoutingTask.getGraph( routingTask ).commit();
    }
}
