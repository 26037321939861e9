/*
 * Defines a recognition session: images go in through processImage, and quad sets and instructions
 * come out as optional flows.
 */
package com.garretec.engine

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow

interface Session {
    val quadsPrimary: Flow<Set<Quad>>?
    val quadsSecondary: Flow<Set<Quad>>?
    val instruction: Flow<String>?

    val sessionSettings: Map<String, String>

    val isSelfieCheckRequired: Boolean

    val isEnded: Boolean

    fun processImage(bitmap: Bitmap)
    fun delete()
}
