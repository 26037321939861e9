/*
 * One recognition session of any engine as the camera screen drives it: frames go to process until
 * it returns true, saveResult gives what the result screen shows (null: nothing found), and the
 * quads and the instruction to show come out as state flows (null when the engine has none).
 */
package com.garretec.unified_engine

import android.graphics.Bitmap
import com.garretec.engine.Quad
import kotlinx.coroutines.flow.StateFlow

interface UniSession {
    val quadsPrimary: StateFlow<Set<Quad>>?
    val quadsSecondary: StateFlow<Set<Quad>>?
    val instruction: StateFlow<String>?

    fun hasRFID(docType: String): Boolean
    fun checkNfc(nfcData: CheckNfcData): CheckNfcStatus
    fun delete()
    suspend fun process(bitmap: Bitmap): Boolean
    fun saveResult(): Any?
}
