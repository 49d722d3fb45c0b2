/*
 * An immutable pair of an image and its source URL; isEmpty checks only the image, so a URL
 * without an image still counts as empty.
 */
package app.layout.options;

import java.awt.Image;
import java.net.URL;

/**
 * An image and the URL it was read from (null when it has none); empty without an image.
 */
public class ImageItem
{
	private final Image image;
	private final URL url;
	public ImageItem(Image image,URL url)
	{
		this.image=image;
		this.url=url;
	}
	public Image getImage()
	{
		return image;
	}
	public URL getUrl()
	{
		return url;
	}
	public boolean isEmpty()
	{
		return image==null;
	}
}
