/*
 * Drives an identity-document engine session frame by frame through the UniSession interface. An
 * IdCallback is created first and shares the primary and secondary quad flows, so the engine's
 * feedback reaches observers while frames are processed; it also holds the latest result. Session
 * settings come from the prepareForSession extension, which combines the target's mode and mask,
 * the photo flag and App.settings. process returns the result's terminal flag, so the caller keeps
 * feeding frames until it turns true, and saveResult hands the callback the duration of the last
 * processed frame.
 */
package com.garretec.vision.domain

import android.graphics.Bitmap
import android.util.Log

import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.id.IdCallback
import com.garretec.id.IdResult
import com.garretec.id.IdSession
import com.garretec.id.IdSessionSettings
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.App
import com.garretec.vision.helpers.Engine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class IdUniSession(target: UniTarget, photo: Boolean) : UniSession {

    private val idFeedback: IdCallback
    private val idSession: IdSession
    private val idSettings: IdSessionSettings

    private var frameNumber: Int = 0
    private var processTime: Long = 0
    private var statPrinted: Boolean = false

    override val quadsPrimary = MutableStateFlow<Set<Quad>>(emptySet())
    override val quadsSecondary = MutableStateFlow<Set<Quad>>(emptySet())
    override val instruction: StateFlow<String>? = null



    init {
        // The callback must exist before SpawnSession below, which receives it together with the
        // prepared settings.
        idFeedback = IdCallback(quadsPrimary, quadsSecondary)
        Log.e("myapp.IdUniSession", ">>> create session")
        idSettings = Engine.idEngine.CreateSessionSettings()
        idSettings.prepareForSession(target, photo)
        idSession = Engine.idEngine.SpawnSession(idSettings, Engine.secretKey, idFeedback)
    }

    override fun hasRFID(docType: String): Boolean {
        // The engine reports RFID presence as an integer; only the value 1 counts as true.
        val result: Boolean = idSettings.GetDocumentInfo(docType).HasRFID() == 1
        Log.w("myapp.IdUniSession", "hasRFID  $docType  =>  $result")
        return result
    }


    /**
     * Always returns Success: the first field is fixed to "not performed", the second maps passive
     * authentication to "passed" or "failed".
     */
    override fun checkNfc(nfcData: CheckNfcData): CheckNfcStatus {
        // Chip authentication needs the chip itself, not what was read from it
        return CheckNfcStatus.Success("not performed", if (nfcData.passiveAuthentication()) "passed" else "failed")
    }

    override fun delete() {
        Log.e("myapp.IdUniSession", "<<< delete session")
        idSession.delete()
    }


    override suspend fun process(bitmap: Bitmap): Boolean {
        frameNumber += 1
        val image = ImageFactory.imageFromBitmap(bitmap)
        val t0 = System.currentTimeMillis()
        idSession.Process(image)
        // Holds only the latest frame's duration, overwritten on each call; this is the value
        // saveResult reports.
        processTime = System.currentTimeMillis() - t0

        image.Clear()
        val idResult: IdResult? = idFeedback.idResult
        // With no result yet, the frame counts as non-terminal, so processing continues.
        val isTerminal = idResult?.GetIsTerminal() ?: false

        Log.w("myapp.IdUniSession", "process, frame #$frameNumber time: $processTime document type: ${idResult?.GetDocumentType()}   terminal: $isTerminal")
        if (idResult !== null) {
            // statPrinted makes this print happen once, on the first frame whose result has a
            // non-empty document type.
            if (idResult.GetDocumentType().isNotEmpty() && !statPrinted) {
                statPrinted = true
                println("Process time$processTime")
            }
        }
        return isTerminal
    }



    override fun saveResult(): Any? {
        Log.w("myapp.IdUniSession", "============= saveResult")
        return idFeedback.saveResult(processTime)

    }
}


/**
 * Sets options first, then the mode, then the enabled document types. Options that depend on
 * preferences are read from App.settings each time a session is prepared.
 */
fun IdSessionSettings.prepareForSession(target: UniTarget, photo: Boolean) {
    val settings = App.settings
    val mode = target.mode
    val mask: String = target.mask
    // Set session and engine parameters:
    SetOption("common.auto_substitute_image", "false")

    if (photo) {
        SetOption("common.image_source", "photo")
    }

    val extractFace = false
    // With extractFace fixed to false, face position normalisation is set for every mode except
    // "doc_recognition".
    if (mode != "doc_recognition" || extractFace) {
        SetOption("common.face_position_normalize", "0.5")
    }
    val extractFaceImages: Boolean = settings.getBoolean("extractFaceImages")

    if (extractFaceImages) {
        SetOption("common.extractFaceImages", "true")
    }

    if( settings.getBoolean("estimateFaceEmotions") ) {
        SetOption("common.estimateFaceEmotions", "true")
    }

    SetOption("common.extractTemplateImages", "true") // Return document images in result
    SetOption("common.anyPassportMrzRequired", "true") // MRZ is enough for passport to be success
    // SetOption takes strings, so the integer and boolean preferences are converted through the
    // settings helpers.
    SetOption("common.recognition_engine.recognition_timeout", settings.getIntAsString("rosTimeout"))
    SetOption("common.sessionTimeout", settings.getIntAsString("sessionTimeout"))
    SetOption("common.computeMetrics", settings.getBooleanAsString("computeMetrics"))
    SetOption("common.ignoreInternalTerminality", settings.getBooleanAsString("ignoreInternalTerminality"))
    SetOption("common.useInputFullImageAsTemplate", settings.getBooleanAsString("fullImageOutput"))


    // Exact comparison: barcode options apply only when the whole mask is "barcode", so "barcode;"
    // or a list containing barcode does not enable them.
    if (mask == "barcode") {
        SetOption("iso.common.barcodeRoiDetectionMode", settings.getString("roimode"))
        SetOption("iso.common.barcodeEffortLevel", settings.getString("effortMode"))
        SetOption("iso.common.barcodeMaxNumberPerFrame", settings.getIntAsString("maxBarcode"))
        SetOption("iso.common.barcodeAllowedSymbologies", settings.getStringSetAsString("barcode_types"))
    }

    // Configure forensics :
    if (App.isEnabledForensics) {
        // Forensics options are set only when forensics is enabled app-wide; otherwise none of
        // them are set here.
        SetOption("common.enableForensics", "true")
        SetOption("common.forensicsConfigurationPackagePath", "forensics-laptop")
        SetOption("common.enableExifExtraction", "false")
        SetOption("common.crossValidateForensicsAndMasterIds", "false")
        SetOption("forensics.exifFilenameFormat", "")
        SetOption("forensics.sessionParameters", "{\"Deal Id\": \"0\", \"Customer Id\": \"0\", \"X\": \"10cm\", \"Y\": \"fitness\", \"Z\": \"starship\"}")
    }

    SetOption("common.full_frame_dynamic_jpeg_quality", "1")

    // Set current mode
    SetCurrentMode(mode)

    // Enable document types
    RemoveEnabledDocumentTypes("*")
    // Same mask parsing as for the document session: trailing empty pieces are dropped, so "a;b;"
    // enables a and b.
    for (docType in mask.split(";").dropLastWhile { it.isEmpty() }) {
        AddEnabledDocumentTypes(docType)
    }

}
