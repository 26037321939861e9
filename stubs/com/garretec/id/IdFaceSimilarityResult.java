/* Stand-in for the recognition SDK: how alike two faces are (0..1). */
package com.garretec.id;

public class IdFaceSimilarityResult {
    private final double similarity;
    private final IdFaceStatus status;

    IdFaceSimilarityResult(double similarity, IdFaceStatus status) {
        this.similarity = similarity;
        this.status = status;
    }

    public double GetSimilarityEstimation() {
        return similarity;
    }

    public IdFaceStatus GetStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "IdFaceSimilarityResult(" + similarity + ", " + status + ")";
    }
}
