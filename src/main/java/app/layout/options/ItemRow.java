/*
 * Ties one item to the state of its table row: the editor sets readOnly and enabled, which combine
 * with the item's own enabled flag.
 */
package app.layout.options;

/**
 * The editor row of one option item.
 */
final class ItemRow implements ItemView
{
	final OptionItem item;
	boolean readOnly;
	boolean enabled=true;
	private ItemRow(OptionItem item)
	{
		this.item=item;
	}
	static ItemRow of(OptionItem item)
	{
		return new ItemRow(item);
	}
	public OptionItem getSource()
	{
		return item;
	}
	/**
	 * Whether the row takes edits: not read-only, and both the row and the item enabled.
	 */
	boolean isEditable()
	{
		return !readOnly && enabled && item.isEnabled();
	}
}
