/*
 * Mutable per-edge drawing settings for the router: byte codes for rerouting policy, routing,
 * monotonic restriction and curve style, plus a StyleInfo of costs, distances and lengths, and
 * optional pass-through points and labels. Setters store values as given with no range checks, so
 * the byte codes must be kept within the ranges listed above. All codes start at 0, which gives
 * policy 0, orthogonal routing, no monotonic restriction and the default curve style.
 */
package app.layout;

import app.reflect.PointList;

import java.util.List;

/**
 * How the router draws one edge: when it reroutes it (policy 0 always, 1 when the path is
 * invalid, 2 only the invalid segments), its routing (0 orthogonal, 1 octilinear, 2 curved), the
 * monotonic restriction (0 none, 1 vertical, 2 horizontal, 3 both), its costs, its minimal
 * distances and lengths, and the points it must pass through.
 */
public class SegmentStyle {

	private byte policy;
	private byte routing;
	private byte monotonic;
	private byte curveStyle;
	/**
	 * Each instance owns the StyleInfo created with it, so changes made through getStyleInfo
	 * affect only this style.
	 */
	private StyleInfo styleInfo = new StyleInfo();
	/**
	 * Distances start at 5, and the last segment's minimum of 10 is twice the first segment's 5.
	 */
	private double minimalEdgeToEdgeDistance = 5;
	private double minimalNodeCornerDistance = 5;
	private double minimalFirstSegmentLength = 5;
	private double minimalLastSegmentLength = 10;
	private double preferredSegmentLength = 15;
	/**
	 * Starts at 0, the low end of its range.
	 */
	private double uTurnSymmetry;
	private PointList bends;
	/**
	 * offset, height and spacing all start at 0, so a new style adds nothing beyond the minimal
	 * lengths and the minimal edge distance.
	 */
	private double offset;
	private double height;
	private boolean fixed;
	private double spacing;
	private List labels;

	/**
	 * A copy with its own costs; the intermediate points are shared.
	 */
	public SegmentStyle copy() {
		SegmentStyle copy = new SegmentStyle();
		copy.policy = policy;
		copy.routing = routing;
		copy.monotonic = monotonic;
		copy.curveStyle = curveStyle;
		// Only the three costs are carried into the copy's fresh StyleInfo, so changing the copy's
		// costs leaves this style's costs untouched.
		copy.styleInfo.setBendCost(styleInfo.getBendCost());
		copy.styleInfo.setCrossingCost(styleInfo.getCrossingCost());
		copy.styleInfo.setClosenessCost(styleInfo.getClosenessCost());
		copy.minimalEdgeToEdgeDistance = minimalEdgeToEdgeDistance;
		copy.minimalNodeCornerDistance = minimalNodeCornerDistance;
		copy.minimalFirstSegmentLength = minimalFirstSegmentLength;
		copy.minimalLastSegmentLength = minimalLastSegmentLength;
		copy.preferredSegmentLength = preferredSegmentLength;
		copy.uTurnSymmetry = uTurnSymmetry;
		// bends and labels are copied by reference, so both styles see the same lists and a change
		// to one list shows in both.
		copy.bends = bends;
		copy.offset = offset;
		copy.height = height;
		copy.fixed = fixed;
		copy.spacing = spacing;
		copy.labels = labels;
		return copy;
	}

	public byte getPolicy() {
		return policy;
	}

	public void setPolicy(byte policy) {
		this.policy = policy;
	}

	public byte getRouting() {
		return routing;
	}

	public void setRouting(byte routing) {
		this.routing = routing;
	}

	public byte getMonotonic() {
		return monotonic;
	}

	public void setMonotonic(byte monotonic) {
		this.monotonic = monotonic;
	}

	/**
	 * The connection style of curved routing: 0 default (short curves at the bends), 1 organic
	 * (curves over the whole segments).
	 */
	public byte getCurveStyle() {
		return curveStyle;
	}

	public void setCurveStyle(byte curveStyle) {
		this.curveStyle = curveStyle;
	}

	public StyleInfo getStyleInfo() {
		return styleInfo;
	}

	public double getMinimalEdgeToEdgeDistance() {
		return minimalEdgeToEdgeDistance;
	}

	public void setMinimalEdgeToEdgeDistance(double d) {
		this.minimalEdgeToEdgeDistance = d;
	}

	public double getMinimalNodeCornerDistance() {
		return minimalNodeCornerDistance;
	}

	public void setMinimalNodeCornerDistance(double d) {
		this.minimalNodeCornerDistance = d;
	}

	public double getMinimalFirstSegmentLength() {
		return minimalFirstSegmentLength;
	}

	public void setMinimalFirstSegmentLength(double d) {
		this.minimalFirstSegmentLength = d;
	}

	public double getMinimalLastSegmentLength() {
		return minimalLastSegmentLength;
	}

	public void setMinimalLastSegmentLength(double d) {
		this.minimalLastSegmentLength = d;
	}

	/**
	 * The length of the diagonal segments of octilinear routing.
	 */
	public double getPreferredSegmentLength() {
		return preferredSegmentLength;
	}

	public void setPreferredSegmentLength(double d) {
		this.preferredSegmentLength = d;
	}

	/**
	 * From 0 to 1: how far the two curves of a U-turn are made alike.
	 */
	public double getUTurnSymmetry() {
		return uTurnSymmetry;
	}

	/**
	 * Values outside 0 to 1 are not clamped; they are stored as given.
	 */
	public void setUTurnSymmetry(double s) {
		this.uTurnSymmetry = s;
	}

	/**
	 * Points the path must pass through in order; <code>null</code> if there are none.
	 */
	public PointList getBends() {
		return bends;
	}

	public void setBends(PointList bends) {
		this.bends = bends;
	}

	/**
	 * How much longer than the minimal first segment length the first segment is.
	 */
	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	/**
	 * How much wider than the minimal edge distance the edge keeps from other edges.
	 */
	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	/**
	 * The labels the edge's pieces carry; <code>null</code> for none.
	 */
	public void setLabels(List labels) {
		this.labels = labels;
	}

	/**
	 * How much longer than the minimal last segment length the last segment is.
	 */
	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * Whether the path of the edge is fixed where it runs through a split node of its group.
	 */
	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
}
