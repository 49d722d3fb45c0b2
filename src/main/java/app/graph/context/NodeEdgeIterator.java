package app.graph.context;

import app.reflect.EdgeIterator;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;

final class NodeEdgeIterator implements ProcessStep
{
    private final EdgeIterator edges;
    private final EdgeProcessor owner;
    
    NodeEdgeIterator(EdgeProcessor owner, GraphNode node) {
        this.owner = owner;
        this.edges = node.edges();
    }

    // Handles edges while nothing is pending; returns true once all edges are done.
    public boolean proceed() {
        // With the flag set this returns on the first pass, handling and advancing nothing. With
        // no edges it returns true at once.
        boolean swap = NodeRealizerInfo.flag;
        while (edges.hasNext()) {
            boolean idle = owner.pending.isEmpty();
            if (swap)
                return !idle;
            // Stopping here leaves the cursor in place, so the next call resumes at the same edge.
            if (!idle)
                break;
            GraphEdge edge = edges.next();
            // An edge is handled when its target is marked in the owner or the edge itself is
            // selected; the cursor advances either way.
            if (owner.marked.get(edge.target().index())
            		|| owner.graph.isSelected(edge)) {
                owner.handle(edge);
            }
            edges.advance();
        }
        return !edges.hasNext();
    }
}
