/*
 * Read-only view of an edge's port data, backed by the arrays and list given at construction. A
 * segment index selects a side, and a label index selects a segment and a fixed flag.
 */
package app.layout;

import app.layout.router.PortList;

import java.util.ArrayList;

/**
 * The ports of an edge: the indices of the segments the router may route anew (the others keep
 * their place), the port side of each segment (or none), and for each label the segment it belongs
 * to and whether it is fixed there.
 */
public class PortInfo implements PortList {

	private final ArrayList indices;
	private final PortSide[] sides;
	private final int[] labelSegments;
	private final boolean[] fixedLabels;

	public PortInfo(ArrayList indices, PortSide[] sides, int[] labelSegments, boolean[] fixedLabels) {
		this.indices = indices;
		this.sides = sides;
		this.labelSegments = labelSegments;
		this.fixedLabels = fixedLabels;
	}

	public ArrayList getIndices() {
		return indices;
	}

	public PortSide getSide(int segment) {
		// A segment past the end of the sides array gives null, so the array may be shorter than
		// the edge's segment list. A negative index still throws.
		return segment < sides.length ? sides[segment] : null;
	}

	public int getIndex(int label) {
		return labelSegments[label];
	}

	public boolean isFixed(int label) {
		return fixedLabels[label];
	}
}
