package app.layout;

import java.util.ArrayList;

/**
 * Keeps the nodes the router places where they were placed: it collects their placements, which
 * the router then routes around and through as fixed nodes.
 */
class FixedPlacementRule extends PlacementRuleBase implements PlacementListener {

	private final ArrayList placements = new ArrayList();

	public void onPlaced(NodePlacement placement, double slack) {
		placements.add(placement);
	}

	ArrayList getPlacements() {
		return placements;
	}
}
