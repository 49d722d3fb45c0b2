package app.layout.core;

/**
 * The alignment of a constraint's children.
 */
public enum Alignment {
	/** Tops of the child subtrees in one line. */
	DEFAULT
}
