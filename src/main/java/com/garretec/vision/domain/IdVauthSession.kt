/*
 * Runs a video-authentication session for identity documents behind the UniSession interface. Two
 * callbacks are wired in at construction: an IdCallback that shares the quad flows and keeps the
 * latest identity result, and a VaCallback that pushes instruction strings, using a dictionary
 * loaded from the context, into the instruction flow and reports when the session has ended. Each
 * process call runs one frame, republishes quads from the current result and returns the
 * session-ended flag. saveResult delegates to the IdCallback with the last frame's processing
 * time.
 */
package com.garretec.vision.domain

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.garretec.dic.id.VauthInstructions
import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.id.IdCallback
import com.garretec.id.IdEngine
import com.garretec.id.IdResult
import com.garretec.id.IdVideoAuthenticationSession
import com.garretec.id.IdVideoAuthenticationSessionSettings
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget
import com.garretec.utils.Settings
import com.garretec.vision.App
import com.garretec.vision.helpers.Engine

import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow

import org.json.JSONException

/**
 * The constructor declares IOException and JSONException, so creating this session can fail with
 * either.
 */
class IdVauthSession @Throws(IOException::class, JSONException::class) constructor(target: UniTarget, context: Context) : UniSession {

    val session: IdVideoAuthenticationSession
    private val vauthSettings: IdVideoAuthenticationSessionSettings

    private val idCallback: IdCallback
    private val vaCallback: VaCallback


    private var frameNumber: Int = 0
    private var processTime: Long = 0
    private var statPrinted: Boolean = false

    override val quadsPrimary = MutableStateFlow<Set<Quad>>(emptySet())
    override val quadsSecondary = MutableStateFlow<Set<Quad>>(emptySet())
    override val instruction =  MutableStateFlow<String>("")


    init {
        idCallback = IdCallback(quadsPrimary, quadsSecondary)
        // The instruction flow starts as an empty string and is the one this callback receives.
        vaCallback = VaCallback( instruction, VauthInstructions.loadDictionary(context))
        Log.e("myapp.IdVauthSession", ">>> create session")
        val engine: IdEngine = Engine.idEngine
        vauthSettings = engine.CreateVideoAuthenticationSessionSettings()
        vauthSettings.prepareForSession(target)
        // Both callbacks and the prepared settings must be ready before spawning, which is why
        // they are set up earlier in this block.
        session = engine.SpawnVideoAuthenticationSession(vauthSettings, Engine.secretKey, vaCallback, idCallback)
    }

    override fun hasRFID(docType: String): Boolean {
        val result: Boolean = vauthSettings.GetDocumentInfo(docType).HasRFID() == 1
        Log.w("myapp.IdVauthSession", "hasRFID  $docType  =>  $result")
        return result
    }

    /**
     * Always returns Success, with chip authentication fixed to "not performed" and passive
     * authentication reported as "passed" or "failed".
     */
    override fun checkNfc(nfcData: CheckNfcData): CheckNfcStatus {
        // Chip authentication needs the chip itself, not what was read from it
        return CheckNfcStatus.Success("not performed", if (nfcData.passiveAuthentication()) "passed" else "failed")
    }

    override suspend fun process(bitmap: Bitmap): Boolean {
        frameNumber++
        Log.w("myapp.IdVauthSession", ">>>>>>>>>>>> process frame #${frameNumber}")
        val image = ImageFactory.imageFromBitmap(bitmap)

        val t0 = System.currentTimeMillis()
        session.ProcessFrame(image)
        // Only the latest frame's duration is kept; saveResult passes this value on.
        processTime = System.currentTimeMillis() - t0

        image.Clear()
        // Show rectangles on result
        val idResult: IdResult? = idCallback.idResult
        // When a result exists, its quads replace the primary set; with no result, the previously
        // emitted set stays. emit suspends, which is why process is a suspend function.
        idResult?.let { quadsPrimary.emit( quadsByIdResult(it)) }

        Log.w("myapp.IdVauthSession", "             process <<<<<<<<<<<")
        // Completion is taken from the video-authentication callback, not from the identity
        // result's terminal flag.
        return vaCallback.sessionEnded
    }

    override fun saveResult(): Any? {
        Log.w("myapp.IdVauthSession", "============= saveResult")
        return idCallback.saveResult(processTime)
    }

    override fun delete() {
        Log.e("myapp.IdVauthSession", "<<< delete session")
        session.delete()
    }

    /**
     * Unlike the extension used by IdUniSession, barcode keys here use the "common." prefix,
     * forensics is always switched off, and no photo source or face options are set.
     */
    private fun IdVideoAuthenticationSessionSettings.prepareForSession(target: UniTarget) {
        val settings: Settings = App.settings
        val mode = target.mode
        val mask: String = target.mask
        SetOption("common.extractTemplateImages", "true") // Return document images in result
        SetOption("common.anyPassportMrzRequired", "true") // MRZ is enough for passport to be success
        SetOption("common.sessionTimeout", settings.getIntAsString("sessionTimeout"))
        SetOption("common.computeMetrics", settings.getBooleanAsString("computeMetrics"))
        SetOption("common.ignoreInternalTerminality", settings.getBooleanAsString("ignoreInternalTerminality"))
        // Barcode options apply only when the whole mask equals "barcode".
        if (mask == "barcode") {
            SetOption("common.barcodeRoiDetectionMode", settings.getString("roimode"))
            SetOption("common.barcodeEffortLevel", settings.getString("effortMode"))
            SetOption("common.barcodeMaxNumberPerFrame", settings.getIntAsString("maxBarcode"))
            SetOption("common.barcodeAllowedSymbologies", settings.getStringSetAsString("barcode_types"))
        }

        SetOption("common.enableForensics", "false")

        SetCurrentMode(mode)
        RemoveEnabledDocumentTypes("*")
        for (docType in mask.split(";").dropLastWhile { it.isEmpty() }) {
            AddEnabledDocumentTypes(docType)
        }
    }
}
