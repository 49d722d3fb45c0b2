/*
 * Checks how a graph action builds and caches its option set, finds resource bundles, and keeps
 * dependent items enabled in step with their sources. Configured counts its createOptions calls
 * and declares a choice, an int, a bool and a double. COUNT is enabled only when MODE is MANUAL,
 * and WIDTH when MODE is MANUAL or EXTRA is true.
 */
package app.layout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.layout.options.OptionDependency;
import app.layout.options.OptionItem;
import app.layout.options.OptionSet;

import org.junit.Test;

public class ActionOptionsTest {

	static class Configured extends AbstractGraphAction {
		int created;

		Configured() {
			super("CONFIGURED");
		}

		protected OptionSet createOptions() {
			// The counter lets a test prove that getOptions builds the set only once.
			created++;
			OptionSet options = new OptionSet(getName());
			options.addChoice("MODE", new String[] { "AUTO", "MANUAL" }, 0);
			options.addInt("COUNT", 3, 1, 10);
			options.addBool("EXTRA", false);
			options.addDouble("WIDTH", 2.5);
			OptionDependency dep = new OptionDependency(options);
			dep.addDependency("MODE", "MANUAL", "COUNT");
			dep.enableIf(dep.valueIs(options.getItem("MODE"), "MANUAL")
					.or(dep.valueIs(options.getItem("EXTRA"), Boolean.TRUE)), options.getItem("WIDTH"));
			return options;
		}

		protected void execute() {
		}
	}

	@Test
	public void optionsAreBuiltOnce() {
		Configured action = new Configured();
		OptionSet options = action.getOptions();
		assertSame(options, action.getOptions());
		assertEquals(1, action.created);
		assertEquals(1, options.getGroupCount());
		assertEquals(4, options.getGroup(0).getItemCount());
		// COUNT holds the int 3, which getDouble reads as 3.0.
		assertEquals(3.0, options.getDouble("COUNT"), 0);
		// WIDTH holds 2.5, and the int cast truncates it to 2.
		assertEquals(2, (int) options.getDouble("WIDTH"));
		assertEquals("AUTO", options.getString("MODE"));
	}

	@Test
	public void classResourcesAreFoundUpTheClassChain() {
		// The anonymous subclass declares no resources of its own, yet the MODE label is still
		// found through Configured.
		OptionSet options = new Configured() {
		}.getOptions();
		assertEquals("Layout mode", options.getClassSource().getBundle().getString("MODE"));
		// An action whose class chain has no resources gives a null class source.
		assertNull(new GraphActionTest.AddNode() {
			protected OptionSet createOptions() {
				return new OptionSet(getName());
			}
		}.getOptions().getClassSource());
	}

	@Test
	public void dependenciesFollowTheSourceValues() {
		OptionSet options = new Configured().getOptions();
		OptionItem count = options.getItem("COUNT");
		OptionItem width = options.getItem("WIDTH");
		assertFalse(count.isEnabled());
		assertFalse(width.isEnabled());
		options.getItem("EXTRA").setValue(Boolean.TRUE);
		// EXTRA true enables WIDTH through the or, but leaves COUNT disabled, because COUNT
		// depends on MODE alone.
		assertFalse(count.isEnabled());
		assertTrue(width.isEnabled());
		assertTrue(options.getItem("MODE").setValue("MANUAL"));
		assertTrue(count.isEnabled());
		// Setting MODE by index 0 selects AUTO and disables COUNT again. A name that is not one of
		// the choices is refused with false.
		options.getItem("MODE").setValue(Integer.valueOf(0));
		assertFalse(count.isEnabled());
		assertFalse(options.getItem("MODE").setValue("NONE"));
	}

	@Test
	public void revertListenerVetoesNull() {
		OptionItem count = new Configured().getOptions().getItem("COUNT");
		count.setListener(new RevertVetoListener(null));
		// The veto listener refuses null, so setValue returns false and COUNT keeps its old value
		// 3.
		assertFalse(count.setValue(null));
		assertEquals(Integer.valueOf(3), count.getValue());
		assertTrue(count.setValue(Integer.valueOf(4)));
	}
}
