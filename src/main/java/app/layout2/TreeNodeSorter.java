/*
 * Sorts the list in place with Collections.sort, which is stable, so nodes that compare equal keep
 * their order; the ordering itself comes from LeafStateComparator built with the three flags.
 */
package app.layout2;

import java.util.Collections;
import java.util.List;

/**
 * Sorts tree nodes, optionally placing the leaves before or after the other nodes.
 */
final class TreeNodeSorter
{
    void sort( List nodes, boolean considerLeafState, boolean leafsTrailing, boolean ascending )
    {
        Collections.sort( nodes, new LeafStateComparator( this, considerLeafState, leafsTrailing, ascending ) );
    }
}
