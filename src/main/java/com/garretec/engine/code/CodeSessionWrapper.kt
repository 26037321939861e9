/*
 * Adapts a code engine session to the shared Session interface. Construction spawns the engine
 * session with a callback, and the callback's quad flows are exposed directly. processImage
 * converts each bitmap and passes it to the session, setting isEnded once a result is terminal.
 * delete releases the engine session.
 */
package com.garretec.engine.code

import android.graphics.Bitmap
import android.util.Log
import com.garretec.code.CodeEngine
import com.garretec.code.CodeEngineSession
import com.garretec.code.CodeEngineSessionSettings
import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.Session
import com.garretec.engine.logSessionSettings
import kotlinx.coroutines.flow.MutableStateFlow

private const val TAG = "myapp.CodeSessionWrapper"

class CodeSessionWrapper(
    codeEngine: CodeEngine,
    val codeSessionSettings: CodeEngineSessionSettings,
    signature: String
) : Session {

    /**
     * Declared before codeSession because property initializers run in order and SpawnSession
     * needs this callback.
     */
    private val callback = CodeCallback()

    val codeSession: CodeEngineSession =
        codeEngine.SpawnSession(codeSessionSettings, signature, null, callback)

    init {
        Log.w(TAG, "Session created")
        Log.d(TAG, sessionSettings.logSessionSettings())
    }

    override var isEnded: Boolean = false
        private set

    override var isSelfieCheckRequired: Boolean = false
        private set

    override val quadsPrimary: MutableStateFlow<Set<Quad>> = callback.quadsPrimary
    override val quadsSecondary: MutableStateFlow<Set<Quad>> = callback.quadsRoi
    override val instruction: Nothing? = null

    override val sessionSettings: Map<String, String>
        get() {
            val settings: MutableMap<String, String> = HashMap()
            // Copies every key/value pair by advancing the iterator until it equals the end
            // iterator, building a fresh map on each access.
            val it = codeSessionSettings.SettingsBegin()
            val end = codeSessionSettings.SettingsEnd()
            while (!it.Equals(end)) {
                settings[it.GetKey()] = it.GetValue()
                it.Advance()
            }
            return settings
        }

    override fun processImage(bitmap: Bitmap) {
        val image = ImageFactory.imageFromBitmap(bitmap)
        val processingResult = codeSession.Process(image)
        // Only the terminal flag of the result is kept.
        isEnded = processingResult.IsTerminal()
    }

    override fun delete() {
        codeSession.delete()
        Log.w(TAG, "Session deleted")
    }
}
