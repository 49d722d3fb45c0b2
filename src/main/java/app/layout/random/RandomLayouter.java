/*
 * Places each node's centre at a seeded random spot so the whole node box stays inside the target
 * area.
 */
package app.layout.random;

import app.layout.GraphLayout;
import app.layout.LayoutAlgorithm;
import app.reflect.ElementCursor;
import app.reflect.GraphNode;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Places every node at random inside the given bounds, or inside a default area when no bounds
 * (or empty ones) are set. The same seed gives the same placement.
 */
public class RandomLayouter extends LayoutAlgorithm {

	private static final Rectangle2D DEFAULT_AREA = new Rectangle2D.Double(0, 0, 500, 500);

	private Rectangle2D bounds;
	private long seed;

	public void setBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}

	/**
	 * Each node lies wholly inside the area if it fits; otherwise it is centred on that axis.
	 */
	protected void arrange(GraphLayout graph) {
		Rectangle2D area = bounds == null || bounds.isEmpty() ? DEFAULT_AREA : bounds;
		// A new Random per call, so equal seeds and equal node order repeat the same placement.
		Random random = new Random(seed);
		for (ElementCursor nodes = graph.getNodes(); nodes.hasNext(); nodes.advance()) {
			GraphNode n = nodes.next();
			// Clamping to the area makes the random span zero for an oversized node: in a 500-wide
			// area a 100-wide node gets centres from 50 to 450, a 600-wide one sits at 250.
			double w = Math.min(graph.getWidth(n), area.getWidth());
			double h = Math.min(graph.getHeight(n), area.getHeight());
			graph.setCenter(n, area.getX() + w / 2 + random.nextDouble() * (area.getWidth() - w),
					area.getY() + h / 2 + random.nextDouble() * (area.getHeight() - h));
		}
	}
}
