/*
 * Listens for node placements and registers each placed node with its router as an obstacle; the
 * slack value goes unused.
 */
package app.layout;

/**
 * Keeps the nodes the router places where they were placed: the router routes around and through
 * them as fixed nodes from then on.
 */
class FixedPlacementRule extends PlacementRuleBase implements PlacementListener {

	private final PolylineRouter router;

	FixedPlacementRule(PolylineRouter router) {
		this.router = router;
	}

	public void onPlaced(NodePlacement placement, double slack) {
		router.addObstacle(placement);
	}
}
