/*
 * Incremental step that walks the neighbours of one source node and, for each neighbour, queues a
 * segment step and a bridge step on the owning LayerProcessor. It does work only while the owner's
 * pending queue is empty, so proceed can be called again and resumes from the cursor's current
 * position.
 */
package app.graph.context;

import app.reflect.ElementCursor;
import app.reflect.GraphNode;

final class LayerEdgeIterator implements ProcessStep
{
    private final ElementCursor cursor;
    private final GraphNode source;
    private final LayerProcessor owner;
    
    LayerEdgeIterator(LayerProcessor owner, GraphNode source) {
        this.owner = owner;
        this.source = source;
        this.cursor = owner.graph.neighborsOf(source);
    }

    // Queues a segment and a bridge step per neighbour while nothing is pending;
    // returns true once the cursor is exhausted and no queued step is left open.
    public boolean proceed() {
        boolean end = false;
        boolean swap = NodeRealizerInfo.flag;
        while (cursor.hasNext()) {
            // A non-empty pending queue stops the walk before next() is called, so the same
            // neighbour is retried on the following call.
            boolean idle = this.owner.pending.isEmpty();
            if (swap)
                return !idle && !end;
            if (!idle)
                break;
            GraphNode node = cursor.next();
            SegmentStep leftSeg = new SegmentStep(this.owner, this.source, node);
            this.owner.steps.add(leftSeg);
            // end marks that the segment just queued is still open; it is cleared only when that
            // segment also completes immediately.
            end = true;
            BridgeStep bridgeSeg = new BridgeStep(this.owner, node);
            int idx = this.owner.steps.size();
            this.owner.steps.add(bridgeSeg);
            // If the bridge finishes at once it is dropped by its saved index. The segment is then
            // run as well, and removed only if nothing became pending and it finishes too.
            if (bridgeSeg.proceed()) {
                this.owner.steps.remove(idx);
                if (this.owner.pending.isEmpty() && leftSeg.proceed()) {
                    this.owner.steps.remove(this.owner.steps.size() - 1);
                    end = false;
                }
            }
            cursor.advance();
        }
        return !cursor.hasNext() && !end;
    }
}
