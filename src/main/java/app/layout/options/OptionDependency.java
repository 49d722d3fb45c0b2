/*
 * Keeps parallel lists of targets and conditions. enableIf adds a value listener to every item the
 * condition reads. Each change then recomputes the target's enabled state from all of its
 * conditions, which must all hold. Targets are matched by identity.
 */
package app.layout.options;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enables option items while conditions on other items' values hold, and disables them
 * otherwise. An item with several conditions is enabled while all of them hold.
 */
public class OptionDependency {

	private final OptionSet options;
	private final ArrayList targets = new ArrayList();
	private final ArrayList conditions = new ArrayList();

	public OptionDependency(OptionSet options) {
		this.options = options;
	}

	/**
	 * A condition that holds while the item's value equals the given value.
	 */
	public Condition valueIs(final OptionItem item, final Object value) {
		return new Condition() {
			public boolean holds() {
				// The expected value is the receiver of equals, so it must not be null.
				return value.equals(item.getValue());
			}

			List sources() {
				return Collections.singletonList(item);
			}
		};
	}

	/**
	 * Enables the item with the target key while the item with the source key has the value.
	 */
	public void addDependency(String sourceKey, Object value, String targetKey) {
		// The target key must name an item in the set; the item is looked up once, here.
		addDependency(sourceKey, value, options.getItem(targetKey));
	}

	/**
	 * Enables the target item (or group) while the item with the source key has the value.
	 */
	public void addDependency(String sourceKey, Object value, OptionItem target) {
		enableIf(valueIs(options.getItem(sourceKey), value), target);
	}

	/**
	 * Enables the target while the condition holds.
	 */
	public void enableIf(Condition condition, final OptionItem target) {
		targets.add(target);
		conditions.add(condition);
		List sources = condition.sources();
		for (int i = 0; i < sources.size(); i++) {
			((OptionItem) sources.get(i)).addValueListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					update(target);
				}
			});
		}
		// Applied at once, so the target starts in the right state before any value changes.
		update(target);
	}

	private void update(OptionItem target) {
		boolean enabled = true;
		for (int i = 0; i < targets.size(); i++) {
			// Scans every registered pair, so the cost grows with the total number of
			// dependencies.
			if (targets.get(i) == target && !((Condition) conditions.get(i)).holds()) {
				enabled = false;
			}
		}
		target.setEnabled(enabled);
	}
}
