/*
 * Pairs a label's size, fixed at construction, with a transform that setTransform may later
 * replace.
 */
package app.layout;

import app.geom.Transform;

/**
 * The box a label is drawn in: its size and where it stands.
 */
public class LabelBox {

	private final RectSize size;
	private Transform transform;

	public LabelBox(RectSize size, Transform transform) {
		this.size = size;
		this.transform = transform;
	}

	public RectSize getSize() {
		return size;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}
}
