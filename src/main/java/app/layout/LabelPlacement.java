/*
 * Exposes a label placement's model, which setAlignment can replace, together with its box, offset
 * and descriptor.
 */
package app.layout;

/**
 * The placement of an edge label: its model, its box, its offset and its descriptor.
 */
public interface LabelPlacement {

	LabelModel getAlignment();

	void setAlignment(LabelModel model);

	LabelBox getBox();

	Object getOffset();

	Object getDescriptor();
}
