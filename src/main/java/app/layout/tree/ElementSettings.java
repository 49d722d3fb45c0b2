package app.layout.tree;

/**
 * Settings that the tree layouter reads for one node.
 */
public interface ElementSettings {
}
