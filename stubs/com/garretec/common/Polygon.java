/*
 * Stand-in for the recognition SDK (which cannot be had here): a polygon in image pixels (the
 * quadrangles of found codes and documents: top-left, top-right, bottom-right, bottom-left).
 */
package com.garretec.common;

import java.util.Arrays;
import java.util.List;

public class Polygon {
    private final List<Point> points;

    public Polygon(Point... points) {
        this.points = Arrays.asList(points);
    }

    public int GetPointsCount() {
        return points.size();
    }

    public Point GetPoint(int index) {
        return points.get(index);
    }
}
