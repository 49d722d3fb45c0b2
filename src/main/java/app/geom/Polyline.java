/*
 * Views a list of points as the straight segments between neighbours; the list is kept by
 * reference, so later changes to it show in later calls.
 */
package app.geom;

import java.util.List;

/**
 * A path of straight segments through a list of points.
 */
public class Polyline {

	private final List points;

	public Polyline(List points) {
		this.points = points;
	}

	/**
	 * The number of segments.
	 */
	public int size() {
		// n points give n − 1 segments; an empty list gives −1, so a cursor over it yields
		// nothing.
		return points.size() - 1;
	}

	public PolylineSegment get(int i) {
		return new PolylineSegment((Point2D) points.get(i), (Point2D) points.get(i + 1));
	}

	public SegmentIterator getSegments() {
		return new SegmentIterator() {
			private int i;

			public boolean hasNext() {
				return i < size();
			}

			public PolylineSegment next() {
				return get(i);
			}

			public void advance() {
				i++;
			}
		};
	}
}
