/*
 * Holds a section and the item rows added to it, in order; the table model lists these rows right
 * after the header.
 */
package app.layout.options;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The header row of a section; the rows of its items are its children.
 */
final class GroupRow implements ViewNode
{
	final OptionSection group;
	private final ArrayList rows=new ArrayList();
	GroupRow(OptionSection group)
	{
		this.group=group;
	}
	void add(ItemRow row)
	{
		rows.add(row);
	}
	public int getChildCount()
	{
		return rows.size();
	}
	public Iterator children()
	{
		return rows.iterator();
	}
}
