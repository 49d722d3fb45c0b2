/*
 * Turns its alignment and routing style into the arguments of the inherited placeRow. TOP selects
 * the reversed orientation and anything else selects null. Only the ORTHOGONAL style turns the
 * boolean flag on.
 */
package app.layouter.ports;

import app.layout.tree.BasicNodePlacer;
import app.layout.tree.Orientation;

import java.awt.geom.Rectangle2D;

/**
 * A port of a node that its child edges leave from: at the top side the children are placed
 * above the node, else below it; the edges are straight or orthogonal.
 */
public class PortConstraint extends BasicNodePlacer {

	private final Alignment alignment;
	/**
	 * Null until it is set, which means straight edges.
	 */
	private RoutingStyle routingStyle;

	public PortConstraint() {
		this(null);
	}

	public PortConstraint(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setRoutingStyle(RoutingStyle routingStyle) {
		this.routingStyle = routingStyle;
	}

	public double[][] placeChildren(double width, double height, Rectangle2D[] subtrees, double spacing) {
		return placeRow(alignment == Alignment.TOP ? Orientation.REVERSED : null,
				routingStyle == RoutingStyle.ORTHOGONAL, width, height, subtrees, spacing, 0.5, -1);
	}
}
