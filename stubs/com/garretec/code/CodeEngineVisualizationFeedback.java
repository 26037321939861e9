/* Stand-in for the recognition SDK: what a code session shows, once per frame (quadrangles in frame pixels). */
package com.garretec.code;

import com.garretec.common.Polygon;

import java.util.List;

public interface CodeEngineVisualizationFeedback {
    /** The quadrangles of the objects the frame gave. */
    void ObjectQuadsReceived(List<Polygon> quads);

    /** The upright box around every code located in the frame. */
    void RoiQuadsReceived(List<Polygon> quads);
}
