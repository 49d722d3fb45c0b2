/*
 * A numeric option whose range the editor reads from the MINIMUM_VALUE and MAXIMUM_VALUE
 * attributes, which are set through setProperty.
 */
package app.layout.options;

/**
 * A numeric option. Its bounds are attributes, read by the option editor.
 */
public class LayoutProperty extends OptionItem {

	/** Attribute key of the lowest value the editor offers. */
	public static final String MINIMUM_VALUE = "MINIMUM_VALUE";
	/** Attribute key of the highest value the editor offers. */
	public static final String MAXIMUM_VALUE = "MAXIMUM_VALUE";

	public LayoutProperty(String name, Number value) {
		super(name, value);
	}
}
