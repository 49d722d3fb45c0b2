package app.layout;

/**
 * Places the labels of edges; a label's parameter says where.
 */
public interface EdgeLabelModel {

	/**
	 * The parameter of a label placed by default.
	 */
	Object getDefaultParameter();
}
