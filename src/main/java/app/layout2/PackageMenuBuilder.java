/*
 * Builds a Swing menu for one package node. Each sub-package adds its own nested menu, built with
 * the same visitor. Each action name then becomes a menu item whose clicks return to this
 * listener. On a click, actionPerformed looks the item's text up in the package node and passes
 * the found action to the visitor, or prints an error when no action has that name.
 */
package app.layout2;

import app.reflect.ItemCursor;
import app.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class PackageMenuBuilder implements ActionListener {

	private static final int DEBUG_LEVEL = 5;

	private PackageNode packageNode;

	private GraphVisitor runner;

	private JMenu menu;

	public PackageMenuBuilder(PackageNode packageNode, GraphVisitor runner) {
		this.packageNode = packageNode;
		this.runner = runner;
	}

	public void populateMenu(JMenu menu) {
		DebugLog.print(DEBUG_LEVEL, "Create Menu for Package: " + packageNode.getName());
		// add sub packages to this menu
		for (ItemCursor jt = packageNode.subPackages(); jt.hasNext(); jt.advance()) {
			PackageNode pkgNode = (PackageNode) jt.next();
			menu.add(pkgNode.createMenu(runner));
		}
		// add the actions of this package to the menu
		for (ItemCursor jt = packageNode.actionNames(); jt.hasNext(); jt.advance()) {
			String actionName = (String) jt.next();
			DebugLog.print(DEBUG_LEVEL, "Add item: " + actionName);
			JMenuItem jm = new JMenuItem(actionName);
			jm.addActionListener(this);
			menu.add(jm);
		}
	}

	public JMenu createMenu() {
		menu = new JMenu(packageNode.getName());
		populateMenu(menu);
		return menu;
	}

	/**
	 * A JMenuItem's action command defaults to its label, which populateMenu set to the action
	 * name, so the lookup key matches.
	 */
	public void actionPerformed(ActionEvent ae) {
		String actionName = ae.getActionCommand();
		AbstractGraphAction action = packageNode.getAction(actionName);
		if (action != null)
			runner.visit(action);
		else
			// treatment if the action is not found
			System.err.println("Cannot execute module: " + actionName);
	}

}
