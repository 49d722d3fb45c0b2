package app.layout;

/**
 * A label of an edge, with the box it is drawn in.
 */
public interface EdgeLabel {

	LabelBox getLayout();
}
