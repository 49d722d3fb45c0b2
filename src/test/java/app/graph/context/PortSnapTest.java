/*
 * Checks that drag handles snap to lines through two port anchors, and checks the painting and
 * ordering helpers. Two anchors that share x form a vertical line and two that share y form a
 * horizontal one. computeSegment returns a Snap for a handle of the matching orientation close
 * enough to the line, and Snap.NONE otherwise.
 */
package app.graph.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.geom.Point2D;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.TreeSet;

import org.junit.Test;

public class PortSnapTest {

	/**
	 * Both kinds of handle get the same line settings, so the only difference a test sees is
	 * whether a CornerHandle yields a corner snap.
	 */
	private static DragHandle handle(boolean corner, int orientation, double x, double y) {
		DragHandle h = corner
				? new CornerHandle((byte) 2, (byte) 0, new Point2D(x, y), 0, 0, null, 4)
				: new DragHandle((byte) 2, (byte) 0, new Point2D(x, y), 0, 0, null, 4);
		h.setLine(orientation, 2, 8);
		return h;
	}

	@Test
	public void handleNearTheLineOfTwoAnchorsSnapsOntoIt() {
		PortConstraint line = new PortConstraint(new PortAnchor(5, 0, 0, 0), new PortAnchor(5, 10, 0, 0));
		// The handle at x 6 is 1 away from the line at x 5, so it snaps in x to coordinate 5.
		Snap snap = line.computeSegment(handle(false, 1, 6, 5), new Point2D(6, 5), 0, 0, 3);
		assertTrue(snap.xAxis);
		assertEquals(5, snap.coordinate, 0);
		assertEquals(2, snap.weight, 0);
		// The same position with a corner handle yields an XCornerSnap instead of a plain Snap.
		assertTrue(line.computeSegment(handle(true, 1, 6, 5), new Point2D(6, 5), 0, 0, 3) instanceof XCornerSnap);
		// wrong orientation, too far, and anchors that share neither x nor y
		assertSame(Snap.NONE, line.computeSegment(handle(false, 0, 6, 5), new Point2D(6, 5), 0, 0, 3));
		// At x 9 the handle is 4 away from the line, beyond the limit of 3, so it gets NONE.
		assertSame(Snap.NONE, line.computeSegment(handle(false, 1, 9, 5), new Point2D(9, 5), 0, 0, 3));
		PortConstraint slanted = new PortConstraint(new PortAnchor(5, 0, 0, 0), new PortAnchor(6, 10, 0, 0));
		// x 5 and 6 differ and y 0 and 10 differ, so these anchors form no axis-parallel line.
		assertSame(Snap.NONE, slanted.computeSegment(handle(false, 1, 6, 5), new Point2D(6, 5), 0, 0, 3));
		// a horizontal line snaps a handle of the other orientation in y
		PortConstraint row = new PortConstraint(new PortAnchor(0, 5, 0, 0), new PortAnchor(10, 5, 0, 0));
		// The orientation 0 handle at y 4 is 1 away from the line at y 5 and snaps to 5.
		Snap ySnap = row.computeSegment(handle(false, 0, 5, 4), new Point2D(5, 4), 0, 0, 3);
		assertEquals(5, ySnap.coordinate, 0);
	}

	@Test
	public void portLineHandlePaintsItsGuideAndCoordinateKeysSortByCoordinate() {
		PortLineHandle h = new PortLineHandle((byte) 0, new Point2D(10, 20), 0, 0);
		h.setLine(1, 15, 25);
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		h.paint(g);
		g.dispose();
		// A new ARGB image starts fully transparent, so a nonzero pixel means something was drawn.
		// The guide covers x 10 from y 6 to 34, while (10, 3) lies outside it.
		assertTrue(image.getRGB(10, 6) != 0 && image.getRGB(10, 34) != 0 && image.getRGB(11, 20) != 0);
		assertEquals(0, image.getRGB(10, 3));

		TreeSet keys = new TreeSet();
		keys.add(new CoordinateKey(7, null, null));
		keys.add(new CoordinateKey(3, null, null));
		CoordinateKey first = (CoordinateKey) keys.first();
		// The TreeSet uses the keys' natural ordering, so its first key is the one made with 3,
		// even though it was added second.
		assertEquals(3, first.createWrapper(true).coordinate, 0);
	}
}
