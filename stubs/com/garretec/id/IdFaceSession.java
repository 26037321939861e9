/*
 * Stand-in for the recognition SDK: a face session computed from the pixels (see Grey): similarity of
 * two images' grey grids; liveness from frames that change on each instruction.
 */
package com.garretec.id;

import com.garretec.common.Image;

public class IdFaceSession {
    private static final String[] INSTRUCTIONS = {"turn_left", "turn_right", "blink"};

    private final Grey.Steps steps = new Grey.Steps();
    private Boolean live;

    IdFaceSession() {
    }

    /** A blank (uniform) image has no face. */
    public IdFaceSimilarityResult GetSimilarity(Image a, Image b) {
        double[] ga = Grey.Grid(a), gb = Grey.Grid(b);
        boolean noA = Grey.IsBlank(ga), noB = Grey.IsBlank(gb);
        if (noA && noB) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_FaceNotFound);
        if (noA) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_A_FaceNotFound);
        if (noB) return new IdFaceSimilarityResult(0.0, IdFaceStatus.IdFaceStatus_B_FaceNotFound);
        return new IdFaceSimilarityResult(Grey.Similarity(ga, gb), IdFaceStatus.IdFaceStatus_Success);
    }

    /** Live once all instructions are done; not live when one takes Grey.PATIENCE frames. */
    public void AddFaceImage(Image image) {
        if (live != null) return;
        steps.Add(image, null);
        if (steps.step == INSTRUCTIONS.length) live = true;
        else if (steps.framesOnStep >= Grey.PATIENCE) live = false;
    }

    public IdFaceLivenessResult GetLivenessResult() {
        if (live != null) return new IdFaceLivenessResult(live ? 1.0 : 0.0, "", IdFaceStatus.IdFaceStatus_Success);
        return new IdFaceLivenessResult(0.0, INSTRUCTIONS[steps.step],
                steps.blank ? IdFaceStatus.IdFaceStatus_FaceNotFound : IdFaceStatus.IdFaceStatus_NoAccumulatedResult);
    }

    public void delete() {
        steps.previous = null;
    }

    /** The instruction to follow ("" when none is left) and, once decided (Success), 1.0 live or 0.0 not. */
    public static final class IdFaceLivenessResult {
        private final double estimation;
        private final String instruction;
        private final IdFaceStatus status;

        IdFaceLivenessResult(double estimation, String instruction, IdFaceStatus status) {
            this.estimation = estimation;
            this.instruction = instruction;
            this.status = status;
        }

        public double GetLivenessEstimation() {
            return estimation;
        }

        public String GetLivenessInstruction() {
            return instruction;
        }

        public IdFaceStatus GetStatus() {
            return status;
        }
    }
}
