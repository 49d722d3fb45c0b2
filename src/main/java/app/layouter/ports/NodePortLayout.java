/*
 * Splits a node's children between two port constraints through BasicNodePlacer.split, with each
 * constraint placing its own row.
 */
package app.layouter.ports;

import app.layout.tree.BasicNodePlacer;
import app.layout.tree.BasicSettings;

import java.awt.geom.Rectangle2D;

/**
 * The two ports of a node: the first half of its children hang at the first port, the others at
 * the second; the node is centred over each row (the alignment of the node between its ports is
 * always the centre).
 */
public class NodePortLayout extends BasicSettings {

	private final PortConstraint first;
	private final PortConstraint second;

	public NodePortLayout(Alignment alignment, PortConstraint first, PortConstraint second) {
		this.first = first;
		this.second = second;
	}

	public double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing) {
		// The order of the arguments decides which port receives the first half of the children.
		return BasicNodePlacer.split(first, second, width, height, subtrees, spacing);
	}
}
