/*
 * Lets an item compare a view by identity and lets the view reach back to its item.
 */
package app.layout.options;

/**
 * A view of one option item; the item keeps a link to it until it is removed.
 */
interface ItemView
{
	OptionItem getSource();
}
