/*
 * Plain holder of the editor's colours, grouped by the part they paint; a new instance has every
 * colour null.
 */
package app.layout.options;

import java.awt.Color;

/**
 * The colours of the option table editor; a null colour takes the look and feel's.
 */
public class TableStyle
{
	public Color infoBackground,infoForeground,infoSelectionBackground,infoSelectionForeground;
	public Color tableBackground,tableForeground,tableSelectionBackground,tableSelectionForeground;
	public Color gridColor,viewportBackground;
}
