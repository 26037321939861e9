/*
 * Stand-in for the recognition SDK (which cannot be had here): one found object (a document's code).
 */
package com.garretec.doc;

import com.garretec.common.Polygon;

public class DocBasicObject {
    private final DocBaseObjectInfo info;

    DocBasicObject(Polygon geometry) {
        info = new DocBaseObjectInfo(geometry);
    }

    public DocBaseObjectInfo GetBaseObjectInfo() {
        return info;
    }
}
