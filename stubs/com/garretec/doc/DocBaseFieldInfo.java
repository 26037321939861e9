/* Stand-in for the recognition SDK: a document field's acceptance, confidence, frame id and geometry there (codes are sure). */
package com.garretec.doc;

import com.garretec.common.Polygon;

public class DocBaseFieldInfo {
    private final int frameId;
    private final Polygon geometry;

    DocBaseFieldInfo(int frameId, Polygon geometry) {
        this.frameId = frameId;
        this.geometry = geometry;
    }

    public boolean GetIsAccepted() {
        return true;
    }

    public double GetConfidence() {
        return 1.0;
    }

    public int GetFrameID() {
        return frameId;
    }

    public Polygon GetGeometry() {
        return geometry;
    }
}
