/* Stand-in for the recognition SDK: a point in image pixels. */
package com.garretec.common;

public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
