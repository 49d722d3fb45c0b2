package app.layout2;

import app.layout.tree.NodeOrderComparator;
import app.reflect.GraphNode;

/**
 * Comparator for nodes that can place leaf nodes before or after the other nodes
 * and otherwise uses the base comparison, reversed if {@link #ascending} is set.
 */
class LeafStateComparator extends NodeOrderComparator
{
    private final boolean considerLeafState;
    private final boolean leafsTrailing;
    private final boolean ascending;
    private final TreeNodeSorter outer;


    LeafStateComparator( TreeNodeSorter outer, boolean considerLeafState, boolean leafsTrailing, boolean ascending )
    {
        this.outer = outer;
        this.considerLeafState = considerLeafState;
        this.leafsTrailing = leafsTrailing;
        this.ascending = ascending;
    }
    
    public int compare( Object o1, Object o2 )
    {
        // Out-degree 0 marks a leaf; a leaf against a non-leaf is decided here, before the base
        // comparison.
        if( considerLeafState )
        {
            int st1 = ( (GraphNode) o1 ).outDegree();
            int st2 = ( (GraphNode) o2 ).outDegree();
            
            if( st1 == 0 && st2 > 0 )
                return leafsTrailing ? 1 : -1;
            else if( st1 > 0 && st2 == 0 )
                return leafsTrailing ? -1 : 1;
        }
        
        // Two leaves or two non-leaves reach this line. Setting ascending negates the base result,
        // reversing its order.
        return ascending ? - super.compare( o1, o2 ) : super.compare( o1, o2 );
    }
}
