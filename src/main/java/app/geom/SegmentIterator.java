/*
 * Declares a cursor over polyline segments that reads without moving and moves only on advance.
 */
package app.geom;

/**
 * A cursor over segments: hasNext() tells whether it stands on a segment, next() reads that
 * segment without moving, advance() moves on.
 */
public interface SegmentIterator {

	boolean hasNext();

	PolylineSegment next();

	void advance();
}
