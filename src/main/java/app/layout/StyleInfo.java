/*
 * Mutable cost and length settings of one edge. The three costs start at 3, 1 and 7, the width at
 * 1, and the offset and both minimal segment lengths at 0.
 */
package app.layout;

/**
 * The costs an edge router weighs when it chooses a path: the bend cost for each bend, the
 * crossing cost for each crossing with another edge, the closeness cost for running closer to
 * another edge than the minimal edge distance. The costs are in units of 10 of the path length.
 */
public class StyleInfo {

	private double bendCost = 3;
	private double crossingCost = 1;
	private double closenessCost = 7;
	private double width = 1;
	private double offset;
	private double minFirstSegmentLength;
	private double minLastSegmentLength;

	public double getBendCost() {
		return bendCost;
	}

	/**
	 * No range check is made, so a negative or zero cost is stored as given.
	 */
	public void setBendCost(double bendCost) {
		this.bendCost = bendCost;
	}

	public double getCrossingCost() {
		return crossingCost;
	}

	public void setCrossingCost(double crossingCost) {
		this.crossingCost = crossingCost;
	}

	public double getClosenessCost() {
		return closenessCost;
	}

	public void setClosenessCost(double closenessCost) {
		this.closenessCost = closenessCost;
	}

	/**
	 * The line width of the edge.
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * The length of the port segment at each end of the edge.
	 */
	public double getOffset() {
		return offset;
	}

	/**
	 * The cost of leaving a split node sideways rather than straight on: one bend.
	 */
	public double getGap() {
		// Derived, not stored, so it follows bendCost: the default 3 gives 30, and changing the
		// bend cost changes the gap.
		return bendCost * 10;
	}

	/**
	 * The smallest length of the first segment.
	 */
	public double getMinFirstSegmentLength() {
		return minFirstSegmentLength;
	}

	public void setMinFirstSegmentLength(double minFirstSegmentLength) {
		this.minFirstSegmentLength = minFirstSegmentLength;
	}

	/**
	 * The smallest length of the last segment.
	 */
	public double getMinLastSegmentLength() {
		return minLastSegmentLength;
	}

	public void setMinLastSegmentLength(double minLastSegmentLength) {
		this.minLastSegmentLength = minLastSegmentLength;
	}
}
