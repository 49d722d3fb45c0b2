/*
 * A boolean test on option values that can be combined with or and and. A combined condition
 * evaluates its parts each time holds is called. Its sources are the union of both parts' sources,
 * so a dependency can listen to every item that either part reads.
 */
package app.layout.options;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition on the values of option items, used to enable other items.
 */
public abstract class Condition {

	/**
	 * Whether the condition holds for the current values.
	 */
	public abstract boolean holds();

	/**
	 * The items whose values the condition reads.
	 */
	abstract List sources();

	public Condition or(final Condition other) {
		return combine(other, true);
	}

	public Condition and(final Condition other) {
		return combine(other, false);
	}

	private Condition combine(final Condition other, final boolean or) {
		final Condition self = this;
		return new Condition() {
			public boolean holds() {
				return or ? self.holds() || other.holds() : self.holds() && other.holds();
			}

			List sources() {
				// The same item may appear twice when both parts read it.
				List all = new ArrayList(self.sources());
				all.addAll(other.sources());
				return all;
			}
		};
	}
}
