/*
 * Stand-in for the recognition SDK (which cannot be had here): an object's geometry in its frame.
 */
package com.garretec.doc;

import com.garretec.common.Polygon;

public class DocBaseObjectInfo {
    private final Polygon geometry;

    DocBaseObjectInfo(Polygon geometry) {
        this.geometry = geometry;
    }

    public Polygon GetGeometry() {
        return geometry;
    }
}
