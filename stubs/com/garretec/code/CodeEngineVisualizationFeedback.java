/*
 * Stand-in for the recognition SDK (which cannot be had here): what a code engine session shows
 * while it processes frames. Both methods are called once per processed frame (empty lists when
 * nothing was found), with quadrangles in the frame's pixels.
 */
package com.garretec.code;

import com.garretec.common.Polygon;

import java.util.List;

public interface CodeEngineVisualizationFeedback {
    /** The quadrangles of the objects the frame gave. */
    void ObjectQuadsReceived(List<Polygon> quads);

    /** The regions of interest: the upright box around every code located in the frame. */
    void RoiQuadsReceived(List<Polygon> quads);
}
