/*
 * Lets the editor's view be walked as a tree of children.
 */
package app.layout.options;

import java.util.Iterator;

/**
 * A node of the option editor's view tree: the editor itself and its group rows.
 */
interface ViewNode
{
	int getChildCount();
	Iterator children();
}
