/*
 * Holds a routing grid's origin and spacing as fixed values; the router treats originX + k·spacing
 * for each whole k as a line, so origin 5 and spacing 10 give lines at -5, 5, 15 and so on.
 */
package app.layout;

/**
 * A grid for edge routing: its lines lie at the origin plus whole multiples of the spacing.
 */
public class GridSettings {

	private final double originX;
	private final double originY;
	private final double spacing;

	public GridSettings(double originX, double originY, double spacing) {
		this.originX = originX;
		this.originY = originY;
		this.spacing = spacing;
	}

	public double getOriginX() {
		return originX;
	}

	public double getOriginY() {
		return originY;
	}

	public double getSpacing() {
		return spacing;
	}
}
