/*
 * A plain holder that RouterContext reads during doLayout. By default both styles are
 * STYLE_DEFAULT and the symmetry is 0, which gives plain Catmull-Rom tangents and ends that leave
 * straight at the next control point.
 */
package app.routing.core;

/**
 * How the curve router shapes an edge: the connection style at each end and the symmetry of
 * U-turns.
 */
public class RouterOptions {

	/** Connection style: the curve leaves the node towards its next control point. */
	public static final byte STYLE_DEFAULT = 0;
	/** Connection style: the curve leaves the node along the nearer axis, horizontal or vertical. */
	public static final byte STYLE_ORGANIC = 1;

	private byte sourceStyle;
	private byte targetStyle;
	/**
	 * Not clamped; a value outside 0 to 1 extrapolates the blend in RouterContext.tangents.
	 */
	private double uTurnSymmetry;

	/**
	 * Any style other than STYLE_ORGANIC shapes an end like STYLE_DEFAULT, but a straight edge is
	 * left without bends only when both styles equal STYLE_DEFAULT.
	 */
	public void setSourceStyle(byte style) {
		this.sourceStyle = style;
	}

	public byte getSourceStyle() {
		return sourceStyle;
	}

	public void setTargetStyle(byte style) {
		this.targetStyle = style;
	}

	public byte getTargetStyle() {
		return targetStyle;
	}

	/**
	 * How far a U-turn (a control point where the path turns back by more than 90 degrees) is made
	 * symmetric: 0 keeps the curve's own shape there, 1 makes both legs of the U mirror images.
	 */
	public void setUTurnSymmetry(double symmetry) {
		this.uTurnSymmetry = symmetry;
	}

	public double getUTurnSymmetry() {
		return uTurnSymmetry;
	}
}
