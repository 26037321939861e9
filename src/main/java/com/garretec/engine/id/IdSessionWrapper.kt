/*
 * Wraps an IdEngine recognition session in the app's Session interface. Construction spawns the
 * native session with the given settings, signature and an IdCallback. Frames are then fed one at
 * a time through processImage until the callback reports the session ended. Detection and
 * segmentation quads are the callback's own state flows, so observers see them as the engine
 * reports them. No other call should follow delete, which releases the native session.
 */
package com.garretec.engine.id

import android.graphics.Bitmap
import android.util.Log

import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.Session
import com.garretec.engine.logSessionSettings
import com.garretec.id.IdEngine
import com.garretec.id.IdSession
import com.garretec.id.IdSessionSettings

import kotlinx.coroutines.flow.MutableStateFlow

class IdSessionWrapper(idEngine: IdEngine, val idSessionSettings: IdSessionSettings, signature: String) : Session {
    override val sessionSettings: Map<String, String>
        get() {
            // Each read rebuilds the map by walking the native option iterator from OptionsBegin
            // until it equals OptionsEnd.
            val res = mutableMapOf<String, String>()
            val it = idSessionSettings.OptionsBegin()
            val end = idSessionSettings.OptionsEnd()
            while(!it.Equals(end)) {
                // A repeated key would keep its last value.
                res[it.GetKey()] = it.GetValue()
                it.Advance()
            }
            return res
        }
    val idCallback = IdCallback()
    val idSession: IdSession
    override val instruction: Nothing?
        get() = null
    override val quadsPrimary: MutableStateFlow<Set<Quad>> = idCallback.quadsDetection
    override val quadsSecondary: MutableStateFlow<Set<Quad>> = idCallback.quadsSegmentation

    init {
        idSession = idEngine.SpawnSession(idSessionSettings, signature, idCallback)
        Log.w(TAG, "Session created")
        Log.d(TAG, sessionSettings.logSessionSettings())
    }

    override val isEnded: Boolean
        get() = idCallback.isSessionEnded

    override fun processImage(bitmap: Bitmap) {
        val image = ImageFactory.imageFromBitmap(bitmap)
        idSession.Process(image)
    }

    override fun delete() {
        idSession.delete()
        Log.w(TAG, "Session deleted")
    }

    override val isSelfieCheckRequired = false

    fun hasRFID(docType: String) : Boolean {
        // HasRFID gives an integer flag, so only exactly 1 counts as true.
        return idSessionSettings.GetDocumentInfo(docType).HasRFID() == 1
    }

    companion object {
        private const val TAG = "myapp.IdSessionWrapper"
    }
}
