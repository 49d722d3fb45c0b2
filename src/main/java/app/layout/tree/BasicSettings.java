/*
 * Base for node placers whose value for the tree layouter is the placer itself.
 */
package app.layout.tree;

import app.layout.core.NodePlacer;

/**
 * Settings that arrange the children of a node: the node placers. Their value for the tree layouter is the settings object itself.
 */
public abstract class BasicSettings implements NodePlacer {

	public Object getValue() {
		return this;
	}
}
