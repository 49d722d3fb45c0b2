/*
 * Runs a fresh ShuffleLayouter, set up only with this stage's distance, on the graph and then
 * hands the graph to the core step; the stage passes no core to its parent constructor.
 */
package app.layout.overlap;

import app.layout.AbstractLayoutStage;
import app.layout.GraphLayout;

/**
 * Removes node overlaps with a {@link ShuffleLayouter}, then runs its core layouter (if any).
 */
public class OverlapRemovalStage extends AbstractLayoutStage {

	/**
	 * Given to every shuffle run; a per-node provider in the graph takes its place.
	 */
	private final double minimalNodeDistance;

	/**
	 * @param minimalNodeDistance the distance that nodes keep, unless a
	 *        {@link ShuffleLayouter#MIN_DISTANCE_KEY} provider gives one per node
	 */
	public OverlapRemovalStage(double minimalNodeDistance) {
		super(null);
		this.minimalNodeDistance = minimalNodeDistance;
	}

	public boolean canLayout(GraphLayout graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(GraphLayout graph) {
		ShuffleLayouter shuffle = new ShuffleLayouter();
		shuffle.setMinimalNodeDistance(minimalNodeDistance);
		shuffle.doLayout(graph);
		doLayoutCore(graph);
	}
}
