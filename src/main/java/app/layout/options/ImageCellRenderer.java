/*
 * Renders an image as a scaled icon for both list cells and table cells, and serves as the Icon
 * that those cells paint. Each renderer call picks an image from an ImageItem, an Image or a URL
 * read through ImageIO. It stores that image and its scaled size in shared fields, which paintIcon
 * and the icon size getters then read. A cell must therefore be configured by a renderer call
 * before this icon is painted or measured, and the fields always describe the last cell
 * configured. Lists scale to maxWidth/maxHeight, while tables use a fixed 48-pixel bound and show
 * a message text when there is no image.
 */
package app.layout.options;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ImageCellRenderer implements Icon, ListCellRenderer, TableCellRenderer
{
	/**
	 * Bounds used only by the list path: wide images are scaled to maxWidth, and square or tall
	 * ones to maxHeight.
	 */
	int maxWidth,maxHeight;
	/**
	 * Set by the most recent renderer call and read by paintIcon; iconWidth and iconHeight hold
	 * its scaled size.
	 */
	private Image image;
	private int iconWidth,iconHeight;
	private DefaultListCellRenderer listRenderer =new DefaultListCellRenderer();
	private DefaultTableCellRenderer tableRenderer=new DefaultTableCellRenderer();
	private MessageSource itemSource;
	private String noImageText;

	public ImageCellRenderer(MessageSource itemSource, int maxWidth,int maxHeight)
	{
		this.itemSource=itemSource;
		// The no-image text comes from the given source, or from the OptionSet default messages
		// when no source is given.
		if (itemSource == null)
		{
			noImageText= OptionSet.getDefaultMessages().getMessage("IMAGE_OPTION_ITEM.NO_IMAGE");
		}
		else
		{
			noImageText= itemSource.getMessage("IMAGE_OPTION_ITEM.NO_IMAGE");
		}
		this.maxWidth=maxWidth;
		this.maxHeight=maxHeight;
	}
	//**<ListCellRenderer>****************************************************************
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Configures the delegate with empty text first, so that its colors and border follow the
		// selection and focus state before the icon is set.
		listRenderer.getListCellRendererComponent(list,"",index, isSelected, cellHasFocus);
		if (value==null)
		{
			listRenderer.setIcon(null);
			listRenderer.setText(" ");
			image=null;
			return listRenderer;
		}
		// Cleared first so that a value of an unrecognized type, or a failed URL read, leaves no
		// image from an earlier cell.
		image=null;
		if (value instanceof ImageItem)
		{
			image=((ImageItem)value).getImage();
		}
		else if (value instanceof Image)
		{
			image=(Image)value;
		}
		else if (value instanceof URL)
		{
			try
			{
				image=ImageIO.read((URL) value);
			}
			catch (IOException e)
			{
				image = null;
			}
		}
		if (image != null)
		{
			iconWidth = image.getWidth(listRenderer);
			iconHeight = image.getHeight(listRenderer);
			// Only the longer side is fitted to its bound. For example, 200x100 with maxWidth 50
			// gives ratio 4 and a 50x25 icon, and 100x100 with maxHeight 40 gives ratio 2.5 and
			// 40x40.
			if (iconWidth > iconHeight)
			{
				double ratio= iconWidth / (double) maxWidth;
				iconWidth = maxWidth;
				iconHeight = (int) (iconHeight / ratio);
			}
			else
			{
				double ratio= iconHeight / (double) maxHeight;
				iconWidth = (int) (iconWidth / ratio);
				iconHeight = maxHeight;
			}
			listRenderer.setIcon(this);
		}
		else
		{
			listRenderer.setIcon(null);
			listRenderer.setText("");
		}
		return listRenderer;
	}
	//**<Icon>****************************************************************************
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (image != null)
		{
			// When the component is shorter than the icon, the icon is shrunk uniformly to fit.
			// For example, iconHeight 48 in a 24-pixel component gives ratio 0.5, a half-size
			// image and a y offset of 12.
			if (c.getHeight() < iconHeight)
			{
				float ratio = c.getHeight() / (float) iconHeight;
				g.drawImage(image, x, (int) (y + iconHeight * .5f * (1 - ratio)), (int) (iconWidth*ratio), (int) (iconHeight*ratio), c);
				return;
			}
			g.drawImage(image, x, y, iconWidth, iconHeight, c);
		}
	}
	public int getIconWidth()
	{
		return iconWidth;
	}
	public int getIconHeight()
	{
		return iconHeight;
	}
	//**<TableCellRenderer>***************************************************************
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null value, like an empty ImageItem below, shows the no-image message with no icon and
		// no tooltip.
		if (value == null)
		{
			tableRenderer.setIcon(null);
			JComponent renderer=(JComponent) tableRenderer.getTableCellRendererComponent(table,noImageText,isSelected,hasFocus,row,column);
			renderer.setToolTipText(null);
			return renderer;
		}
		image=null;
		// The tooltip is the value's text by default, but for an ImageItem it becomes its URL, or
		// null when there is none.
		String tooltip=value.toString();
		if (value instanceof ImageItem)
		{
			ImageItem item=(ImageItem)value;
			if (item.isEmpty())
			{
				tableRenderer.setIcon(null);
				JComponent renderer=(JComponent) tableRenderer.getTableCellRendererComponent(table,noImageText,isSelected,hasFocus,row,column);
				renderer.setToolTipText(null);
				return renderer;
			}
			image=item.getImage();
			URL urL=item.getUrl();
			tooltip=urL == null? null: urL.toString();
		}
		else if (value instanceof Image)
		{
			image = (Image) value;
		}
		else if (value instanceof URL)
		{
			try
			{
				image = ImageIO.read((URL) value);
			}
			catch (IOException e)
			{
				image = null;
			}
		}
		JComponent renderer=(JComponent) tableRenderer.getTableCellRendererComponent(table,"",isSelected,hasFocus,row,column);
		if (image != null)
		{
			iconWidth = image.getWidth(listRenderer);
			iconHeight = image.getHeight(listRenderer);
			// The table path fits the longer side to a fixed 48 pixels; 96x24 gives ratio 2 and a
			// 48x12 icon.
			if (iconWidth > iconHeight)
			{
				double ratio = iconWidth / 48.0;
				iconWidth = 48;
				iconHeight = (int) (iconHeight / ratio);
			}
			else
			{
				double ratio = iconHeight / 48.0;
				iconWidth = (int) (iconWidth / ratio);
				iconHeight = 48;
			}
			tableRenderer.setIcon(this);
			tableRenderer.setText("");
		}
		else
		{
			tableRenderer.setIcon(null);
		}
		renderer.setToolTipText(tooltip);
		return renderer;
	}
	//**</TableCellRenderer>**************************************************************
}
