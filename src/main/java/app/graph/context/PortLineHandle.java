/*
 * Drag handle of kind 16 that paints itself as a guide line through its location, extended by
 * LINE_MARGIN beyond its min and max, and then adds a marker.
 */
package app.graph.context;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import app.geom.Point2D;

class PortLineHandle extends DragHandle
{
    private static final double LINE_MARGIN = 10.0;
	PortLineHandle(byte type, Point2D point, double xOffset, double yOffset) {
        super(type, (byte) 16, point, xOffset, yOffset, null, 0.5);
    }
    
    public void paint(Graphics2D gfx) {
        Point2D point = getLocation();
        double x = point.x;
        double y = point.y;
        
        double min = getMin();
        double max = getMax();
        
        Line2D lineA;
        // Orientation 1 draws a vertical line at the handle's x. Any other orientation, or a set
        // NodeRealizerInfo.flag, draws a horizontal line at y. For example, min 20 and max 50 give
        // a line from 10 to 60.
        if (getOrientation() == 1 && !NodeRealizerInfo.flag) {
            lineA = new Line2D.Double(x, min-LINE_MARGIN, x, max+LINE_MARGIN);
        } else {
            lineA = new Line2D.Double(min-LINE_MARGIN, y, max+LINE_MARGIN, y);
        }
        gfx.draw(lineA);
        paintMarker(gfx, x, y);
    }
}
