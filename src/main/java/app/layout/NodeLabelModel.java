package app.layout;

/**
 * Places the labels of nodes; a label's parameter says where.
 */
public interface NodeLabelModel {

	/**
	 * The parameter of a label placed by default.
	 */
	Object getDefaultParameter();
}
