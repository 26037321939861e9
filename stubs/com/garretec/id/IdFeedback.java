/*
 * Stand-in for the recognition SDK (which cannot be had here): what an ID session reports while it
 * processes frames. For every frame: the quadrangles of the found document's code (detection)
 * and of its template regions, i.e. where the photo is cut (segmentation) — empty lists when the
 * frame gave no document — then the session's current result. SessionEnded comes once, when the
 * result becomes terminal (for video authentication: when that session ends).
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
