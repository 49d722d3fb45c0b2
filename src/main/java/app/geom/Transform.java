/*
 * Holds a fixed x and y translation; the second constructor copies another one.
 */
package app.geom;

/**
 * Where a box stands: the translation of its upper left corner.
 */
public class Transform {

	public final double tx;
	public final double ty;

	public Transform(double tx, double ty) {
		this.tx = tx;
		this.ty = ty;
	}

	public Transform(Transform t) {
		this(t.tx, t.ty);
	}
}
