package app.layout.tree;

import app.layout.core.ValueMap;

/**
 * Settings that constrain how a node's children sit around it. Their value for the tree layouter is the settings object itself.
 */
public abstract class ExtendedSettings implements ValueMap {

	public Object getValue() {
		return this;
	}
}
