package app.layout2;

import app.base.EdgeHider;
import app.layout.AbstractLayoutStage;
import app.layout.GraphLayout;
import app.layout.Layouter;
import app.reflect.EdgeIterator;
import app.reflect.GraphEdge;
import app.reflect.LabelMapType;

/**
 * A layout stage that hides the edges marked by the graph's
 * {@link #getEdgeHideKey() edge hide} data provider while the core layouter runs
 * and shows them again afterwards.
 */
class EdgeHiderStage extends AbstractLayoutStage
{
    /**
     * Key under which the data provider marking edges to hide must be registered; also returned by
     * getEdgeHideKey.
     */
    private static final Object edgeHideKey = "y.module.BusRouterModule.EdgeHiderStage.EDGE_HIDE_DPKEY";
    
    
    EdgeHiderStage( Layouter coreLayouter )
    {
        super( coreLayouter );
    }
    
    
    public boolean canLayout( GraphLayout graph )
    {
        return canLayoutCore( graph );
    }
    
    public void doLayout( GraphLayout graph )
    {
        EdgeHider re = null;
        LabelMapType hiddenEdges = (LabelMapType) graph.
            getDataProvider( edgeHideKey );
        
        // Without that provider no edge is hidden and the core layouter sees every edge.
        if( hiddenEdges != null )
        {
            re = new EdgeHider( graph );
            for( final EdgeIterator edges = graph.getEdges(); edges.hasNext(); edges.advance() )
            {
                final GraphEdge edge = edges.next();
                if( hiddenEdges.getBool( edge ) )
                {
                    re.hide( edge );
                }
            }
        }
        // Edges hidden above are not part of the graph the core layouter works on.
        try
        {
            doLayoutCore( graph );
        }
        finally
        {
            // re is null exactly when no provider was found. The hidden edges are shown again
            // even if doLayoutCore throws.
            if( re != null )
            {
                re.unhideAll();
            }
        }
    }

    /**
     * @return				The data provider key that marks the edges to hide
     */
    static Object getEdgeHideKey()
    {
        return edgeHideKey;
    }
}
