/*
 * Tells how one node places its children: from its two placements it picks which child, if any,
 * stays directly below the node, and it leaves the row itself to BasicNodePlacer.placeRow.
 */
package app.layout.core;

import app.layout.tree.BasicNodePlacer;
import app.layout.tree.ExtendedSettings;

import java.awt.geom.Rectangle2D;

/**
 * Places the (at most two) children of a node of a binary tree in a row below it: the first child
 * with {@link Placement#S} straight below the node, else the second one with S, else the two
 * centred under it. A spacing above 0 replaces the layouter's.
 */
public class LayoutConstraint extends ExtendedSettings {

	private final Placement first;
	private final Placement second;
	private Alignment alignment = Alignment.DEFAULT;
	private double spacing;

	public LayoutConstraint(Placement first, Placement second) {
		this.first = first;
		this.second = second;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	public double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing) {
		// With first S, the anchor is child 0 whatever second is. With only second S, it is child
		// 1 when there are at least two subtrees, else -1, which means no anchor.
		int anchor = first == Placement.S ? 0 : second == Placement.S && subtrees.length > 1 ? 1 : -1;
		// A spacing of 0 or less here defers to the spacing passed in.
		return BasicNodePlacer.placeRow(null, false, width, height, subtrees,
				this.spacing > 0 ? this.spacing : spacing, 0.5, anchor);
	}
}
