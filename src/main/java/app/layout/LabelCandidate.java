/*
 * Holds one port candidate: its side, its offset from the anchor node's centre, the anchor and the
 * property map of its edge's ends, plus a selection flag and a weight that callers set. code and
 * direction convert between a PortSide and the numeric side codes that LayoutPoint and the router
 * use.
 */
package app.layout;

import app.geom.Point2D;
import app.reflect.GraphNode;

/**
 * A port candidate: a point on the border of a node (its anchor), as an offset from the node's
 * centre, where a path may leave or enter it, with the direction (a {@link PortSide}) the path
 * runs in there.
 */
class LabelCandidate {

	private final PortSide side;
	private final Point2D position;
	private final GraphNode anchor;
	private final PropertyMap properties;
	private boolean selected;
	private double weight;

	LabelCandidate(PortSide side, Point2D position, GraphNode anchor, PropertyMap properties) {
		this.side = side;
		this.position = position;
		this.anchor = anchor;
		this.properties = properties;
	}

	PortSide getSide() {
		return side;
	}

	Point2D getPosition() {
		return position;
	}

	GraphNode getAnchor() {
		return anchor;
	}

	PropertyMap properties() {
		return properties;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The rank of the candidate among the paths that share its port.
	 */
	void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * The side code (1 top, 2 bottom, 4 right, 8 left) a path leaving the node at this candidate
	 * uses.
	 */
	int code() {
		// Every side other than NORTH, SOUTH and EAST maps to 8, and so does a null side.
		return side == PortSide.NORTH ? 1 : side == PortSide.SOUTH ? 2 : side == PortSide.EAST ? 4 : 8;
	}

	/**
	 * The direction a path runs in when it leaves a node by the side code (1 top, 2 bottom, 4
	 * right, 8 left).
	 */
	static PortSide direction(int code) {
		// Any code other than 1, 2 and 4 gives WEST, so 255 (any side) would too; for the four
		// sides, direction(code()) gives back the candidate's own side.
		return code == 1 ? PortSide.NORTH : code == 2 ? PortSide.SOUTH : code == 4 ? PortSide.EAST
				: PortSide.WEST;
	}
}
