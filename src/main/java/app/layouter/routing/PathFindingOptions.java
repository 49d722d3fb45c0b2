/*
 * A plain holder of four settings with their defaults: ChannelRouter's standard affected edges
 * key, a minimum distance of 10, grid routing off, and a grid spacing of 10.
 */
package app.layouter.routing;

/**
 * The settings that a {@link ChannelRouter} routes with: which edges it routes (those the data
 * provider under the affected edges key accepts, all when there is none), and, for the policy
 * that routes as needed, what a path needs: the minimum distance to the nodes it does not end at,
 * and with grid routing its inner segments on the grid lines.
 */
public class PathFindingOptions {

	private Object affectedEdgesKey = ChannelRouter.AFFECTED_EDGES_KEY;
	/**
	 * Used as the pad around every node box; with 0, only actual overlaps with nodes count.
	 */
	private double minimumDistance = 10;
	private boolean gridRoutingEnabled;
	/**
	 * Must be non-zero, because snap divides by it; it is read only when grid routing is on.
	 */
	private double gridSpacing = 10;

	public Object getAffectedEdgesKey() {
		return affectedEdgesKey;
	}

	public void setAffectedEdgesKey(Object affectedEdgesKey) {
		this.affectedEdgesKey = affectedEdgesKey;
	}

	public double getMinimumDistance() {
		return minimumDistance;
	}

	public void setMinimumDistance(double minimumDistance) {
		this.minimumDistance = minimumDistance;
	}

	public boolean isGridRoutingEnabled() {
		return gridRoutingEnabled;
	}

	public void setGridRoutingEnabled(boolean gridRoutingEnabled) {
		this.gridRoutingEnabled = gridRoutingEnabled;
	}

	public double getGridSpacing() {
		return gridSpacing;
	}

	public void setGridSpacing(double gridSpacing) {
		this.gridSpacing = gridSpacing;
	}
}
