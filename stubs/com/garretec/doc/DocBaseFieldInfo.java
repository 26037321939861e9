/*
 * Stand-in for the recognition SDK (which cannot be had here): what every document field carries:
 * acceptance, confidence, the frame id it was read from and its geometry there. A field read from
 * a decoded code is accepted with confidence 1.0; its geometry is the code's quadrangle.
 */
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
