/*
 * Builds a tree of packages. Sub-packages are kept in a list in the order they were added, and
 * actions are keyed by name in a LinkedHashMap that keeps insertion order. Cursors expose both,
 * and createMenu hands the whole node to PackageMenuBuilder.
 */
package app.layout2;

import app.reflect.ItemCursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JMenu;

/**
 * A named package of graph actions and sub-packages, shown as a menu.
 */
public class PackageNode {

	private final String name;
	private final ArrayList subPackages = new ArrayList();
	private final LinkedHashMap actions = new LinkedHashMap();

	public PackageNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(PackageNode subPackage) {
		subPackages.add(subPackage);
	}

	/**
	 * Adds the action under its name.
	 */
	public void add(AbstractGraphAction action) {
		// A second action with the same name replaces the first one but keeps the first one's
		// place in the iteration order.
		actions.put(action.getName(), action);
	}

	public ItemCursor subPackages() {
		return new ItemCursor(subPackages);
	}

	public ItemCursor actionNames() {
		return new ItemCursor(actions.keySet());
	}

	/**
	 * The action with the given name, <code>null</code> if there is none.
	 */
	public AbstractGraphAction getAction(String name) {
		return (AbstractGraphAction) actions.get(name);
	}

	/**
	 * A menu of this package whose items hand their action to the runner.
	 */
	public JMenu createMenu(GraphVisitor runner) {
		return new PackageMenuBuilder(this, runner).createMenu();
	}
}
