/*
 * Lists the places for the description; DEFAULT is an alias of BOTTOM, not a separate constant.
 */
package app.layout.options;

/**
 * Where the option table editor puts the description of the selected item.
 */
public enum InfoLayout
{
	NONE,LEFT,RIGHT,TOP,BOTTOM;
	public static final InfoLayout DEFAULT=BOTTOM;
}
