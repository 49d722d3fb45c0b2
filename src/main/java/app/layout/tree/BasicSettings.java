package app.layout.tree;

import app.layout.core.ValueMap;

/**
 * Settings that arrange the children of a node: the node placers. Their value for the tree layouter is the settings object itself.
 */
public abstract class BasicSettings implements ValueMap {

	public Object getValue() {
		return this;
	}
}
