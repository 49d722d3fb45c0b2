/*
 * Works as a chain: each task weights one unit and returns the next task over the remaining units,
 * at depth plus one.
 */
package app.layout;

import app.reflect.PointList;

import java.util.ArrayList;

/**
 * Splits a port shared by several paths (their {@link LayoutEntry}s, the units): each step ranks
 * the first unit at its place among them, by the strategy's spacing, and leaves the others to a
 * follow-up task.
 */
class SplitTask {

	private final ArrayList units;
	private final int depth;
	private final SplitStrategy strategy;

	SplitTask(ArrayList units, int depth, SplitStrategy strategy) {
		this.units = units;
		this.depth = depth;
		this.strategy = strategy;
	}

	/**
	 * Ranks the first unit; the follow-up task for the rest, none when one unit is left.
	 */
	PointList items() {
		PointList next = new PointList();
		if (units.isEmpty()) {
			return next;
		}
		LayoutEntry first = (LayoutEntry) units.get(0);
		// Only the first candidate gets the weight depth times spacing, so depth 2 and spacing 5
		// give 10. A null unit, or one without candidates, is skipped, but the chain still goes
		// on.
		if (first != null && first.candidates != null && first.candidates.size() > 0) {
			((LabelCandidate) first.candidates.get(0)).setWeight(depth * strategy.getSpacing());
		}
		if (units.size() > 1) {
			// The sublist is copied into a new ArrayList, so the follow-up task does not depend on
			// this task's list.
			next.add(new SplitTask(new ArrayList(units.subList(1, units.size())), depth + 1, strategy));
		}
		return next;
	}
}
