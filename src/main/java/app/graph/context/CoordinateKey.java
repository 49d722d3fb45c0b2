/*
 * Orders positions bounded by two port anchors by a single coordinate value, and can wrap one as a
 * snap. compareTo casts its argument, so comparing against anything other than a CoordinateKey
 * throws ClassCastException. The two anchors are reachable only through the static accessors.
 */
package app.graph.context;

final class CoordinateKey implements Comparable
{
    final double coordinate;
    private final PortAnchor lowerBound;
    private final PortAnchor upperBound;
    
    public int compareTo(Object o) {
        return Double.compare(coordinate, ((CoordinateKey)o).coordinate);
    }
    
    protected CoordinateKey(double value, PortAnchor lowerBound, PortAnchor upperBound) {
        this.coordinate = value;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
    
    public Drawable getRealizerInfo() {
        return null;
    }
    
    public Snap createWrapper(boolean left) {
        // Passes a fixed 0.5 and this key's coordinate to the snap, and forwards left unchanged.
        return new CoordinateSnap(this, 0.5, null, left, coordinate, null);
    }
    
    static PortAnchor getUpperBound(CoordinateKey key) {
        return key.upperBound;
    }
    
    static PortAnchor getLowerBound(CoordinateKey key) {
        return key.lowerBound;
    }
}
