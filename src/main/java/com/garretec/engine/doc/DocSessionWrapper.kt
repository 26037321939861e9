/*
 * Adapts a document-recognition session to the shared Session interface: construction spawns the
 * underlying session from the engine and logs its settings, and each processImage call converts
 * the bitmap, runs one recognition pass, keeps the bitmap and marks the session ended.
 * sessionSettings rebuilds the settings as a plain map by walking the options iterator. delete
 * releases the underlying session.
 */
package com.garretec.engine.doc

import android.graphics.Bitmap
import android.util.Log
import com.garretec.doc.DocEngine
import com.garretec.doc.DocSession
import com.garretec.doc.DocSessionSettings
import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.Session
import com.garretec.engine.logSessionSettings
import kotlinx.coroutines.flow.Flow

class DocSessionWrapper(
    docEngine: DocEngine,
    val docSessionSettings: DocSessionSettings,
    signature: String
) : Session {
    /**
     * Initialised before the init block runs, so the session already exists when the settings are
     * logged.
     */
    val docSession: DocSession = docEngine.SpawnSession(docSessionSettings, signature)

    init {
        Log.w("myapp.DocSessionWrapper", "Session created")
        Log.d("myapp.DocSessionWrapper", sessionSettings.logSessionSettings())
    }

    /**
     * Nothing in this class assigns these, so the selfie flag stays false and the three flows stay
     * null.
     */
    override var isSelfieCheckRequired: Boolean = false
        private set
    override var isEnded: Boolean = false
        private set
    override var instruction: Flow<String>? = null
        private set
    override var quadsPrimary: Flow<Set<Quad>>? = null
        private set
    override var quadsSecondary: Flow<Set<Quad>>? = null
        private set

    /**
     * This is a read-only view of the backing list, so it shows bitmaps added later, in processing
     * order.
     */
    val processedImages: List<Bitmap>
        get() = _processedImages
    private val _processedImages: MutableList<Bitmap> = ArrayList()

    override fun processImage(bitmap: Bitmap) {
        val image = ImageFactory.imageFromBitmap(bitmap)
        val procSettings = docSession.CreateProcessingSettings()
        docSession.ProcessImage(image, procSettings)
        _processedImages.add(bitmap)
        // This is set after the first processed frame, so one image ends the session.
        isEnded = true
        Log.d("myapp.DocSessionWrapper", "processImage finished, doc count: " + docSession.GetCurrentResult().GetDocumentsCount())
    }

    override fun delete() {
        docSession.delete()
        Log.w("myapp.DocSessionWrapper", "Session deleted")
    }

    override val sessionSettings: Map<String, String> get() {
        val sessionSettings = HashMap<String, String>()
        val sessionSettingsStopIterator = docSessionSettings.OptionsEnd()
        val sessionSettingsIterator = docSessionSettings.OptionsBegin()
        // An empty options range gives an empty map, and a repeated key keeps the last value.
        while (!sessionSettingsIterator.Equals(sessionSettingsStopIterator)) {
            sessionSettings[sessionSettingsIterator.GetKey()] = sessionSettingsIterator.GetValue()
            sessionSettingsIterator.Advance()
        }
        return sessionSettings
    }
}
