/*
 * Gives the option table editor its defaults and display values: constant keys for its settings
 * and item attributes, a fresh all-null colour style, and one mutable set of checked item keys
 * shared by reference with callers. Displayed text is derived from getValue, so a subclass that
 * changes getValue changes what the table shows.
 */
package app.layout.options;

import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the values the option table editor shows, and names the keys of its settings (set as
 * properties of the option set, or in the editor's style map) and of the item attributes it reads.
 */
public class OptionValues
{
	/** Message keys of the name and value column headers. */
	public static final String NAME_KEY="ItemEditor.name",VALUE_KEY="ItemEditor.value";
	/** An {@link InfoLayout}: where the description of the selected item goes. */
	public static final String LAYOUT_KEY="ItemEditor.infoLayout";
	/** Boolean.TRUE shows check boxes in the name column. */
	public static final String SHOW_CHECK_KEY="ItemEditor.showCheck";
	/** A {@link TableStyle} with the editor's colours. */
	public static final String STYLE_KEY="ItemEditor.style";
	/** Item attributes: the name shown instead of the key, and the (html) description. */
	public static final String DISPLAY_NAME_KEY="ItemEditor.displayName",DESCRIPTION_KEY="ItemEditor.description";
	/**
	 * Returned itself by getCheckState, not copied.
	 */
	private final Set checked=new HashSet();
	public static TableStyle createStyle()
	{
		return new TableStyle();
	}
	/**
	 * The keys of the items whose check boxes are checked; callers may change the set.
	 */
	public Set getCheckState()
	{
		return checked;
	}
	public Object getValue(OptionItem item)
	{
		return item.getValue();
	}
	public Object getDisplayValue(OptionItem item)
	{
		// A null value is shown as the text "null".
		return String.valueOf(getValue(item));
	}
}
