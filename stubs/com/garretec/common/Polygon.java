/* Stand-in for the recognition SDK: a polygon in image pixels (quadrangles: top-left, top-right, bottom-right, bottom-left). */
package com.garretec.common;

import java.util.Arrays;
import java.util.List;

public class Polygon {
    private final List<Point> points;

    public Polygon(Point... points) {
        this.points = Arrays.asList(points);
    }

    /** The upright rectangle from (l, t) to (r, b). */
    public static Polygon Box(double l, double t, double r, double b) {
        return new Polygon(new Point(l, t), new Point(r, t), new Point(r, b), new Point(l, b));
    }

    public int GetPointsCount() {
        return points.size();
    }

    public Point GetPoint(int index) {
        return points.get(index);
    }
}
