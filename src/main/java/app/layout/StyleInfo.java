package app.layout;

/**
 * The costs an edge router weighs when it chooses a path: cost A for each bend, cost B for each
 * crossing with another edge, cost C for running closer to another edge than the minimal edge
 * distance. The costs are in units of 10 of the path length.
 */
public class StyleInfo {

	private double costA = 3;
	private double costB = 1;
	private double costC = 7;
	private double width = 1;
	private double offset;
	private double minFirstSegmentLength;
	private double minLastSegmentLength;

	public double getCostA() {
		return costA;
	}

	public void setCostA(double costA) {
		this.costA = costA;
	}

	public double getCostB() {
		return costB;
	}

	public void setCostB(double costB) {
		this.costB = costB;
	}

	public double getCostC() {
		return costC;
	}

	public void setCostC(double costC) {
		this.costC = costC;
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
		return costA * 10;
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
