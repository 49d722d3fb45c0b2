/*
 * Alignment constraint between two port anchors that yields snap positions for dragged handles.
 * The constructor decides once whether the anchors share an x or a y coordinate. computeSegment
 * then tests a handle of matching orientation against that line and returns a snap when the handle
 * lies within the allowance and overlaps the anchors' span. adjust moves both anchors together.
 */
package app.graph.context;

import app.geom.Point2D;

public final class PortConstraint
{
    final boolean horizontal;
    private final PortAnchor first;
    private final PortAnchor second;
    /**
     * False when the anchors share neither x nor y; computeSegment then never snaps.
     */
    private final boolean constrained;

    public PortAnchor getSecond() {
        return this.second;
    }
    
    public PortAnchor getFirst() {
        return this.first;
    }
    
    /**
     * Both anchors move by the same offset, so their relative position, and therefore the
     * alignment chosen at construction, still holds.
     */
    void adjust(double dx, double dy) {
        this.first.translate(dx, dy);
        this.second.translate(dx, dy);
    }
    
    public PortConstraint(PortAnchor pcA, PortAnchor pcB) {
        boolean swap = NodeRealizerInfo.flag;
        double dx = pcA.getLocation().x - pcB.getLocation().x;
        double dy = pcA.getLocation().y - pcB.getLocation().y;
        // A shared x with different y, or equal points whose y ranks differ, gives the constraint
        // along x. For example, anchors (5,0) and (5,8) give dx 0 and dy -8.
        if (dx == 0 && (dy != 0 || pcA.yRank() != pcB.yRank()) && !swap) {
            this.horizontal = true;
            this.constrained = true;
        } else if (dy == 0 && (dx != 0 || pcA.xRank() != pcB.xRank()) && !swap) {
            this.horizontal = false;
            this.constrained = true;
        } else {
            // Unaligned anchors, or a set NodeRealizerInfo.flag, leave the constraint inactive;
            // horizontal is then only a placeholder.
            this.horizontal = true;
            this.constrained = false;
        }
        this.first = pcA;
        this.second = pcB;
    }
    
    Snap computeSegment(
    		DragHandle handle, Point2D location, double xOffset, double yOffset, double allowance)
    {
        if (!this.constrained)
            return Snap.NONE;
        // Only a handle whose orientation matches is considered: orientation 1 pairs with
        // horizontal, and any other value pairs with the y-aligned case.
        if (this.horizontal == (handle.getOrientation() == 1)) {
        	Point2D point = handle.getLocation();
            if (this.horizontal) {
                // Handle at x 103 and anchor at 100 give diff -3; with allowance 5 it snaps, and
                // the snap position shifts by diff onto the anchors' line.
                double diff = this.first.getX(xOffset) - point.x;
                if (Math.abs(diff) < allowance) {
                    double t1 = Math.min(this.first.getY(yOffset), this.second.getY(yOffset));
                    double t2 = Math.max(this.first.getY(yOffset), this.second.getY(yOffset));
                    // Requires the anchors' y span to overlap the handle's min to max range with
                    // strict inequalities, so spans that only touch at an end do not snap.
                    if (t1 < handle.getMax() && t2 > handle.getMin()) {
                        // Corner handles get a dedicated snap that keeps references to this
                        // constraint and to the handle.
                        if (handle instanceof CornerHandle) {
                            return new XCornerSnap(this, 0.5*handle.getExtent(),
                                    null, true, location.x+xOffset+diff, handle.getType(), handle);
                        } else {
                            return Snap.create(0.5*handle.getExtent(), handle, true,
                                    location.x+xOffset+diff, handle.getType());
                        }
                    }
                }
            } else {
                // Mirror of the branch above with x and y swapped: the handle snaps onto the
                // anchors' shared y, shifted by diff.
                final double diff = this.first.getY(yOffset) - point.y;
                if (Math.abs(diff) < allowance) {
                    double t1 = Math.min(this.first.getX(xOffset), this.second.getX(xOffset));
                    double t2 = Math.max(this.first.getX(xOffset), this.second.getX(xOffset));
                    if (t1 < handle.getMax() && t2 > handle.getMin()) {
                        if (handle instanceof CornerHandle) {
                            return new YCornerSnap(this, 0.5*handle.getExtent(),
                                    null, false, location.y+yOffset+diff, handle.getType(), handle);
                        } else {
                            return Snap.create(0.5*handle.getExtent(), handle, false,
                                    location.y+yOffset+diff, handle.getType());
                        }
                    }
                }
            }
        }
        // Reached on an orientation mismatch, a distance at or beyond the allowance, or no overlap
        // of the spans.
        return Snap.NONE;
    }

    static PortAnchor firstOf(PortConstraint constraint) {
        return constraint.first;
    }

    static PortAnchor secondOf(PortConstraint constraint) {
        return constraint.second;
    }
}
