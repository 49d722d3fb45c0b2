/*
 * Records every node centre, runs the core layouter, then shifts each edge's bends by a weighted
 * blend of how far its two end nodes moved. Edges are filtered through a data provider only when
 * adoptSelection is set.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.EdgeIterator;
import app.reflect.ElementCursor;
import app.reflect.GraphEdge;
import app.reflect.GraphNode;
import app.reflect.LabelMapType;
import app.reflect.PointList;

import java.util.HashMap;

/**
 * Runs the core layouter and then moves the bends with the nodes: the bends of an edge keep
 * their place between its end nodes. Bend i of k follows the source's move by (k - i) / (k + 1)
 * and the target's by (i + 1) / (k + 1), times the weight. When it adopts the selection, only the
 * edges that the data provider under its affected edges key accepts (getBool) have their bends
 * moved.
 */
public class BendConversionStage extends AbstractLayoutStage {

	/** The default affected edges key. */
	public static final Object AFFECTED_EDGES_KEY = "BendConversionStage.AFFECTED_EDGES_KEY";

	private final double weight;
	private Object affectedEdgesKey = AFFECTED_EDGES_KEY;
	private boolean adoptSelection;

	/**
	 * A stage whose bends follow the end nodes' moves fully.
	 */
	public BendConversionStage() {
		this(1.0);
	}

	/**
	 * @param weight the share of the end nodes' moves that the bends follow; 1 moves them fully
	 */
	public BendConversionStage(double weight) {
		super(null);
		// The weight is not clamped: 0 leaves bends in place, and values above 1 move them further
		// than the nodes moved.
		this.weight = weight;
	}

	public void setAffectedEdgesKey(Object affectedEdgesKey) {
		this.affectedEdgesKey = affectedEdgesKey;
	}

	public void setAdoptSelection(boolean adoptSelection) {
		this.adoptSelection = adoptSelection;
	}

	public boolean canLayout(GraphLayout graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(GraphLayout graph) {
		// Centres are saved before the core runs, because each node's move is the difference
		// between before and after.
		HashMap before = new HashMap();
		for (ElementCursor c = graph.getNodes(); c.hasNext(); c.advance()) {
			GraphNode n = c.next();
			before.put(n, new Point2D(graph.getCenterX(n), graph.getCenterY(n)));
		}
		doLayoutCore(graph);
		// With no provider under the key this is null, and every edge is moved. A registered
		// provider must be a LabelMapType.
		LabelMapType affected =
				adoptSelection ? (LabelMapType) graph.getDataProvider(affectedEdgesKey) : null;
		for (EdgeIterator it = graph.getEdges(); it.hasNext(); it.advance()) {
			GraphEdge e = it.next();
			if (affected != null && !affected.getBool(e)) {
				continue;
			}
			Point2D s = (Point2D) before.get(e.source());
			Point2D t = (Point2D) before.get(e.target());
			// A node that did not move contributes 0, so when both ends stay still the bends stay
			// put.
			double sx = graph.getCenterX(e.source()) - s.x, sy = graph.getCenterY(e.source()) - s.y;
			double tx = graph.getCenterX(e.target()) - t.x, ty = graph.getCenterY(e.target()) - t.y;
			PointList bends = graph.getBends(e);
			int k = bends.size();
			for (int b = 0; b < k; b++) {
				// Example: one bend (k = 1), the source moved by (10,0), the target by (0,20),
				// weight 1. Then f = 0.5 and the bend moves by (5,10). A self-loop has equal moves
				// at both ends, so each of its bends moves by weight times that move.
				double f = (b + 1.0) / (k + 1);
				Point2D p = bends.getPoint(b);
				// Each bend is replaced by a new point rather than changed in place.
				bends.set(b, new Point2D(p.x + weight * ((1 - f) * sx + f * tx),
						p.y + weight * ((1 - f) * sy + f * ty)));
			}
		}
	}
}
