/*
 * Makes the SDK's Image from a camera or gallery Bitmap.
 */
package com.garretec.engine

import android.graphics.Bitmap
import com.garretec.common.Image

object ImageFactory {
    fun imageFromBitmap(bitmap: Bitmap): Image = Image(bitmap)
}
