/*
 * Stand-in for the recognition SDK (which cannot be had here): statuses of face comparison and
 * liveness.
 */
package com.garretec.id;

public enum IdFaceStatus {
    IdFaceStatus_NotUsed,
    IdFaceStatus_Success,
    IdFaceStatus_FaceNotFound,
    IdFaceStatus_NoAccumulatedResult,
    IdFaceStatus_A_FaceNotFound,
    IdFaceStatus_B_FaceNotFound
}
