/* Stand-in for the recognition SDK: one found object (a document's code) and its geometry. */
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

    public static final class DocBaseObjectInfo {
        private final Polygon geometry;

        DocBaseObjectInfo(Polygon geometry) {
            this.geometry = geometry;
        }

        public Polygon GetGeometry() {
            return geometry;
        }
    }
}
