/*
 * Models image processing as a closed set of states, so a `when` over them must cover every case
 * without an else branch.
 */
package com.garretec.engine

import android.graphics.Bitmap

sealed interface ImageProcessingState {
    data object WAITING : ImageProcessingState
    data object SELFIE_CHECKING : ImageProcessingState
    data class ERROR(val error: Exception) : ImageProcessingState
    data object FINISHED : ImageProcessingState
    /**
     * Unlike VIDEO_PROCESSING, this state carries the still Bitmap being processed, and its
     * visualization may be null.
     */
    data class PHOTO_PROCESSING(
        val target: RecognitionTarget,
        val visualization: Visualization?,
        val photo: Bitmap,
    ) : ImageProcessingState
    data class VIDEO_PROCESSING(
        val target: RecognitionTarget,
        val visualization: Visualization?,
    ) : ImageProcessingState
}
