/*
 * Gives access to an editor's values as one map, read and replaced as a whole.
 */
package app.layout.options;

import java.util.Map;

/**
 * Holds the values an editor shows, by key; setting them makes the owner's views reload.
 */
public interface EditorOwner
{
	Map getValues();
	void setValues(Map values);
}
