/*
 * Wraps a code engine session as a UniSession. Init takes the engine's default settings and runs
 * them through prepareForSession with the target and photo flag. It then spawns the session with a
 * callback that writes detected quads into the two state flows that observers read. Callers pass
 * frames to process until it returns true, read saveResult, then call delete to release the
 * session. NFC is unsupported: hasRFID is always false and checkNfc always throws.
 */
package com.garretec.vision.domain

import android.graphics.Bitmap
import android.util.Log
import com.garretec.code.CodeEngineSession
import com.garretec.code.CodeEngineSessionSettings
import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.code.CodeCallback
import com.garretec.engine.code.parse
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.App
import com.garretec.vision.helpers.Engine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CodeUniSession(target: UniTarget, photo: Boolean) : UniSession {
    override val quadsPrimary = MutableStateFlow<Set<Quad>>(setOf())
    override val quadsSecondary = MutableStateFlow<Set<Quad>>(setOf())

    override val instruction: StateFlow<String>? = null

    /**
     * Declared after both flows, so they are already initialized when passed to the callback.
     */
    private val visualizationFeedBack = CodeCallback(quadsPrimary, quadsSecondary)
    private val session: CodeEngineSession

    val codeSettings: CodeEngineSessionSettings

    init {
        Log.e("myapp.CodeUniSession", ">>> create session")

        codeSettings = Engine.codeEngine.GetDefaultSessionSettings()
        prepareForSession(codeSettings, target, photo)

        // Spawns only after prepareForSession has adjusted codeSettings, so those changes take
        // effect.
        session = Engine.codeEngine.SpawnSession(codeSettings, Engine.secretKey, null, visualizationFeedBack)
    }

    override fun hasRFID(docType: String): Boolean {
        return false
    }

    override fun checkNfc(nfcData: CheckNfcData): CheckNfcStatus {
        throw NotImplementedError("processNfc is not implemented in code engine")
    }

    override fun delete() {
        Log.e("myapp.CodeUniSession", "<<< delete session")
        session.delete()
    }
    override suspend fun process(bitmap: Bitmap): Boolean {
        val image = ImageFactory.imageFromBitmap(bitmap)
        val result = session.Process(image)
        // The engine image is cleared right after Process, so no frame's image is kept between
        // calls.
        image.Clear()
        Log.w("myapp.CodeUniSession", "process result: " + result)

        return result.IsTerminal()
    }

    override fun saveResult(): Any? {
        val result = session.GetCurrentResult()
        Log.w("myapp.CodeUniSession", "Process doc image result " + result.GetObjectCount())
        // An empty result gives null rather than a parsed object with nothing in it.
        return if (result.GetObjectCount() == 0) null else parse(result)
    }
}

/**
 * Enables only the target's kind (its mode) and, for barcodes, applies the barcode options from
 * the app's settings.
 */
fun prepareForSession(codeSettings: CodeEngineSessionSettings, target: UniTarget, photo: Boolean) {
    val settings = App.settings
    codeSettings.kinds().forEach { codeSettings.SetOption("$it.enabled", (it == target.mode).toString()) }

    if (photo) {
        codeSettings.SetOption("global.image_source", "photo")
    }

    if (target.mode == "barcode") {
        codeSettings.SetOption("barcode.roiDetectionMode", settings.getString("roimode"))
        codeSettings.SetOption("barcode.effortLevel", settings.getString("effortMode"))
        codeSettings.SetOption("barcode.maxAllowedCodes", settings.getIntAsString("maxBarcode"))
        codeSettings.SetOption("barcode.allowedSymbologies", settings.getStringSetAsString("barcode_types"))
    }
}

/** The code engine's kinds: the "<kind>.enabled" keys of its session settings. */
fun CodeEngineSessionSettings.kinds(): List<String> {
    val kinds = mutableListOf<String>()
    val it = SettingsBegin()
    while (!it.Equals(SettingsEnd())) {
        if (it.GetKey().endsWith(".enabled")) kinds.add(it.GetKey().removeSuffix(".enabled"))
        it.Advance()
    }
    return kinds
}
