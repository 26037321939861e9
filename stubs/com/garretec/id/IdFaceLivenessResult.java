/*
 * Stand-in for the recognition SDK (which cannot be had here): a liveness session's state: the
 * instruction to follow ("" when there is none left) and, once decided (status Success), the
 * estimation: 1.0 live, 0.0 not live.
 */
package com.garretec.id;

public class IdFaceLivenessResult {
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
