/*
 * Base for constraining node placers; getValue hands the tree layouter this same instance.
 */
package app.layout.tree;

import app.layout.core.NodePlacer;

/**
 * Settings that constrain how a node's children sit around it. Their value for the tree layouter is the settings object itself.
 */
public abstract class ExtendedSettings implements NodePlacer {

	public Object getValue() {
		return this;
	}
}
