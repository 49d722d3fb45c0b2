/*
 * Static helpers for the option editor: a look-and-feel colour lookup with a fallback, and two 16
 * by 16 icons drawn in code.
 */
package app.layout.options;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Look-and-feel colours and the icons of the option editor.
 */
final class UiResources
{
	private UiResources()
	{
	}
	static Color getColor(String key,Color fallback)
	{
		Color color=UIManager.getColor(key);
		// UIManager gives null for an unknown key, which yields the fallback.
		return color==null?fallback:color;
	}
	/** A small dot. */
	static Icon getRowIcon()
	{
		return new MarkIcon(false);
	}
	/** A small square. */
	static Icon getHeaderIcon()
	{
		return new MarkIcon(true);
	}
	private static final class MarkIcon implements Icon
	{
		private final boolean header;
		MarkIcon(boolean header)
		{
			this.header=header;
		}
		public void paintIcon(Component c,Graphics g,int x,int y)
		{
			g.setColor(c.isEnabled()?Color.darkGray:Color.lightGray);
			if (header)
			{
				// Both marks are centred in the 16-pixel box: the 8-pixel square inset by 4, the
				// 6-pixel dot by 5.
				g.fillRect(x+4,y+4,8,8);
			}
			else g.fillOval(x+5,y+5,6,6);
		}
		public int getIconWidth()
		{
			return 16;
		}
		public int getIconHeight()
		{
			return 16;
		}
	}
}
