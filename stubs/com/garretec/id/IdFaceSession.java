/*
 * Stand-in for the recognition SDK (which cannot be had here): a face session, computed from the
 * images' pixels (see Grey).
 * GetSimilarity: the correlation of the two images' grey grids (same image 1.0, unrelated images
 * near 0); a blank (uniform) image A or B has no face: A_/B_FaceNotFound, both FaceNotFound.
 * Liveness: the instructions "turn_left", "turn_right", "blink" are given in turn; a frame that
 * differs from the previous face frame completes the current one. When all are done the verdict
 * is live (1.0); when PATIENCE frames pass on one instruction without it, not live (0.0). Until
 * then the status is NoAccumulatedResult, or FaceNotFound after a blank frame.
 */
package com.garretec.id;

import com.garretec.common.Image;

public class IdFaceSession {
    static final String[] INSTRUCTIONS = {"turn_left", "turn_right", "blink"};
    static final int PATIENCE = 30;

    private double[] previous;
    private int step = 0;
    private int framesOnStep = 0;
    private boolean lastBlank = false;
    private Boolean live;

    IdFaceSession() {
    }

    public IdFaceSimilarityResult GetSimilarity(Image a, Image b) {
        double[] ga = Grey.Grid(a), gb = Grey.Grid(b);
        boolean noA = Grey.IsBlank(ga), noB = Grey.IsBlank(gb);
        if (noA && noB) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_FaceNotFound);
        if (noA) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_A_FaceNotFound);
        if (noB) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_B_FaceNotFound);
        return new IdFaceSimilarityResult(Grey.Similarity(ga, gb), IdFaceStatus.IdFaceStatus_Success);
    }

    public void AddFaceImage(Image image) {
        if (live != null) return;
        framesOnStep++;
        double[] grid = Grey.Grid(image);
        lastBlank = Grey.IsBlank(grid);
        if (!lastBlank && previous != null && Grey.Differ(previous, grid)) {
            step++;
            framesOnStep = 0;
        }
        previous = lastBlank ? null : grid;
        if (step == INSTRUCTIONS.length) live = true;
        else if (framesOnStep >= PATIENCE) live = false;
    }

    public IdFaceLivenessResult GetLivenessResult() {
        if (live != null) return new IdFaceLivenessResult(live ? 1.0 : 0.0, "", IdFaceStatus.IdFaceStatus_Success);
        return new IdFaceLivenessResult(0.0, INSTRUCTIONS[step],
                lastBlank ? IdFaceStatus.IdFaceStatus_FaceNotFound : IdFaceStatus.IdFaceStatus_NoAccumulatedResult);
    }

    public void delete() {
        previous = null;
    }
}
