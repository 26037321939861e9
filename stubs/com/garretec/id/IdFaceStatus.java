/* Stand-in for the recognition SDK: statuses of face comparison and liveness. */
package com.garretec.id;

public enum IdFaceStatus {
    IdFaceStatus_Success,
    IdFaceStatus_FaceNotFound,
    IdFaceStatus_NoAccumulatedResult,
    IdFaceStatus_A_FaceNotFound,
    IdFaceStatus_B_FaceNotFound
}
