/*
 * Holds an edge's arrows, stroke and colour, with getters and setters. The setters accept any
 * value, null included, and apply nothing themselves.
 */
package app.graph.context;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * The look of an edge: the arrows at its ends, its line style and its colour. A new realizer has
 * no arrows and a black line of width 1.
 */
public class EdgeRealizer {

	private ArrowType sourceArrow = ArrowType.NONE;
	private ArrowType targetArrow = ArrowType.NONE;
	/**
	 * BasicStroke is immutable, so handing out this instance exposes nothing that can be changed.
	 */
	private BasicStroke lineStyle = new BasicStroke(1);
	private Color color = Color.BLACK;

	public ArrowType getSourceArrow() {
		return sourceArrow;
	}

	public void setSourceArrow(ArrowType arrow) {
		this.sourceArrow = arrow;
	}

	public ArrowType getTargetArrow() {
		return targetArrow;
	}

	public void setTargetArrow(ArrowType arrow) {
		this.targetArrow = arrow;
	}

	public BasicStroke getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(BasicStroke lineStyle) {
		this.lineStyle = lineStyle;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
