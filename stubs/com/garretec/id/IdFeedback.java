/*
 * Stand-in for the recognition SDK: what an ID session reports for every frame (the document code's and
 * the photo's quadrangles, empty when none; then the result), and SessionEnded once, when it ends.
 */
package com.garretec.id;

import com.garretec.common.Polygon;

import java.util.List;

public interface IdFeedback {
    void DetectionReceived(List<Polygon> quads);

    void SegmentationReceived(List<Polygon> quads);

    void ResultReceived(IdResult result);

    void SessionEnded();
}
