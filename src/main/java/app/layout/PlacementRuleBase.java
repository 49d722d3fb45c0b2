package app.layout;

/**
 * A rule for the nodes the router places itself, such as the split nodes of groups.
 */
abstract class PlacementRuleBase {
}
