package app.reflect;

import app.geom.Point2D;

import java.util.ArrayList;

/**
 * An ordered list of points, such as the bends of an edge.
 */
public class PointList extends ArrayList {

	public void add(double x, double y) {
		add(new Point2D(x, y));
	}

	public Point2D getPoint(int i) {
		return (Point2D) get(i);
	}
}
