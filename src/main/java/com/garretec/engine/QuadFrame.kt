/*
 * The quads found in one frame, the size of that frame's image and when they were found.
 */
package com.garretec.engine

import android.util.Size

data class QuadFrame(val quads: Set<Quad>, val imageSize: Size, val timestamp: Long)
