/*
 * Holds the options for arranging parallel edges between the same node pair into rows. They decide
 * whether direction splits a row, how far apart the lines sit and whether that spacing adapts to
 * node width, and whether the ends join at a common point. Two provider keys let callers mark
 * which edges to arrange and which keep their routes; this class only names those keys and never
 * reads them.
 */
package app.layout;

/**
 * Settings for laying edges between the same two nodes side by side.
 */
public class EdgeSettings {

	/** A provider that is true for the edges to arrange; without it all edges are arranged. */
	public static final Object SELECTED_EDGES_KEY = "app.layout.EdgeSettings.SELECTED_EDGES_KEY";

	/** A provider that is true for the edges that keep their route, the others follow them. */
	public static final Object MASTER_EDGES_KEY = "app.layout.EdgeSettings.MASTER_EDGES_KEY";

	/**
	 * Defaults to true, so the marker providers are dropped after a run unless a caller turns this
	 * off.
	 */
	private boolean resetSelection = true;
	private boolean considerDirection;
	private boolean adaptive = true;
	/**
	 * Gap between neighbouring lines of a row; with adaptive on it can shrink below this value.
	 */
	private double lineDistance = 10;
	private boolean joinsEnds;
	/**
	 * Default of 20 applies only when joinsEnds is true, and is measured from the node.
	 */
	private double joinDistance = 20;

	/**
	 * Sets whether the providers under {@link #SELECTED_EDGES_KEY} and {@link #MASTER_EDGES_KEY}
	 * are removed from the graph after the run.
	 */
	public void resetSelection(boolean reset) {
		resetSelection = reset;
	}

	public boolean isResetSelection() {
		return resetSelection;
	}

	/**
	 * Whether edges between the same nodes in opposite directions go into separate rows.
	 */
	public boolean isConsiderDirection() {
		return considerDirection;
	}

	public void setConsiderDirection(boolean considerDirection) {
		this.considerDirection = considerDirection;
	}

	/**
	 * Whether the distance between the lines shrinks so that a row fits the width of its nodes.
	 */
	public boolean isAdaptive() {
		return adaptive;
	}

	public void setAdaptive(boolean adaptive) {
		this.adaptive = adaptive;
	}

	public double getLineDistance() {
		return lineDistance;
	}

	public void setLineDistance(double lineDistance) {
		this.lineDistance = lineDistance;
	}

	/**
	 * Whether the edges of a row meet in one point at each node and part at the join distance
	 * from it.
	 */
	public boolean isJoinsEnds() {
		return joinsEnds;
	}

	public void setJoinsEnds(boolean joinsEnds) {
		this.joinsEnds = joinsEnds;
	}

	public double getJoinDistance() {
		return joinDistance;
	}

	public void setJoinDistance(double joinDistance) {
		this.joinDistance = joinDistance;
	}
}
