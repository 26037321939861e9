/*
 * Wraps a document-engine session behind the UniSession interface so the caller can feed camera or
 * gallery bitmaps and collect a result. The constructor builds session settings from the target's
 * mode and semicolon-separated mask, then spawns the session. Each process call converts a bitmap
 * into an engine image, runs it with freshly created processing settings, and keeps the bitmap.
 * saveResult packs the engine's current result, the mode, the settings, the kept bitmaps and two
 * PDF preferences into a DocResultStorage. documentInfo reads the first recognised document's type
 * and looks it up in the settings.
 */
package com.garretec.vision.domain

import android.graphics.Bitmap
import android.util.Log

import com.garretec.common.Point
import com.garretec.common.Polygon
import com.garretec.doc.DocBasicObjectsIterator
import com.garretec.doc.DocDocumentInfo
import com.garretec.doc.DocObjectsCollection
import com.garretec.doc.DocObjectsCollectionsIterator
import com.garretec.doc.DocProcessingSettings
import com.garretec.doc.DocResult
import com.garretec.doc.DocSession
import com.garretec.doc.DocSessionSettings
import com.garretec.engine.ImageFactory
import com.garretec.engine.Quad
import com.garretec.engine.QuadPoint
import com.garretec.unified_engine.CheckNfcData
import com.garretec.unified_engine.CheckNfcStatus
import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.App
import com.garretec.vision.helpers.Engine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DocUniSession(target: UniTarget) : UniSession {

    val mode: String
    val docSettings: DocSessionSettings
    val session: DocSession
    lateinit var docProcessingSettings: DocProcessingSettings
    var pageNumber = 0

    private val _processedImages = ArrayList<Bitmap>()
    /**
     * Read-only view of the same list, not a copy, so it grows as frames are processed.
     */
    val processedImages: List<Bitmap> get() = _processedImages

    override val instruction: StateFlow<String>? = null

    override val quadsPrimary = MutableStateFlow<Set<Quad>>(emptySet())
    /**
     * Typed as Nothing?, so this session never offers a secondary quad stream.
     */
    override val quadsSecondary: Nothing? = null


    init {
        Log.e("myapp.DocUniSession", ">>> create session,  (mode:mask)  ${target.mode} : ${target.mask}")
        mode = target.mode
        val mask = target.mask
        docSettings = Engine.docEngine.CreateSessionSettings()
        docSettings.SetCurrentMode(mode)
        // The enabled set is cleared with the wildcard first, so that afterwards only the mask's
        // entries are enabled.
        docSettings.RemoveEnabledDocumentTypes("*")
        // dropLastWhile removes only trailing empty pieces: "a;b;" enables a and b, an empty mask
        // enables nothing, and "a;;b" still passes an empty middle entry.
        for (docType in mask.split(";").dropLastWhile { it.isEmpty() }) {
            docSettings.AddEnabledDocumentTypes(docType)
        }
        // Spawning needs the fully configured settings, so this must come after the mode and
        // document types are set.
        session = Engine.docEngine.SpawnSession(docSettings, Engine.secretKey)
        createProcessingSettings()
    }

    private fun createProcessingSettings() {
        docProcessingSettings = session.CreateProcessingSettings()
    }

    private fun addPage() {
        docProcessingSettings.SetOption("page_number", pageNumber.toString())
        pageNumber++
    }

    override fun delete() {
        Log.e("myapp.DocUniSession", "<<< delete session")
        session.delete()
    }





    override suspend fun process(bitmap: Bitmap): Boolean {
        Log.w("myapp.DocUniSession", "Process doc image")
        // Replaces the lateinit field with a new object on every frame, so options set on the
        // previous object do not carry over to this call.
        createProcessingSettings()
        val image = ImageFactory.imageFromBitmap(bitmap)
        Log.d("myapp.DocUniSession", "processDocImage, Start processing")
        session.ProcessImage(image, docProcessingSettings)
        Log.d("myapp.DocUniSession", "processDocImage, End processing")
        // Only the engine image is cleared; the bitmap itself is kept and later handed to
        // saveResult, so it must stay usable for the session's lifetime.
        image.Clear()
        _processedImages.add(bitmap)
        // Returns true for every frame, whatever the engine found, unlike the id sessions whose
        // return value depends on the engine.
        return true
    }



    private fun parseQuads(frameId: Int): Set<Quad> {
        val quads = mutableSetOf<Quad>()
        val result = session.GetCurrentResult()
        if (result != null) {
            val graphicalStructure = result.GetGraphicalStructure()
            if ( graphicalStructure != null) {
                val gsIt: DocObjectsCollectionsIterator = graphicalStructure.ObjectsCollectionsBegin()
                while (!gsIt.Equals(graphicalStructure.ObjectsCollectionsEnd())) {
                    val objectsCollection: DocObjectsCollection = gsIt.GetObjectsCollection()
                    if( frameId == objectsCollection.GetFrameID() ) {
                        val ocIt: DocBasicObjectsIterator = objectsCollection.BasicObjectsBegin()
                        while (!ocIt.Equals(objectsCollection.BasicObjectsEnd())) {
                            val basicObj = ocIt.GetBasicObject()
                            val polygon : Polygon = basicObj.GetBaseObjectInfo().GetGeometry()

                            val quadPoints: MutableList<QuadPoint> = mutableListOf()
                            for( pi: Int in 0..polygon.GetPointsCount()-1 ) {
                                val point: Point = polygon.GetPoint(pi)
                                quadPoints.add( QuadPoint(point.x.toFloat(), point.y.toFloat()) )
                            }
                            val quad= Quad(quadPoints)
                            quads.add(quad)
                            ocIt.Advance()
                        }
                    }
                    gsIt.Advance()
                }
            }
        }

        return quads
    }


    override fun saveResult(): Any? {
        val resultStorage: DocResultStorage =  DocResultStorage()
        val result: DocResult = session.GetCurrentResult()
        Log.w("myapp.DocUniSession", "Process doc image result "+ result.GetDocumentsCount() )
        // Empty results are only accepted in the crop modes: zero documents in mode "crop" still
        // produces storage, while zero documents in any other mode returns null.
        if (result.GetDocumentsCount() <= 0 && mode != "crop" && mode != "crop_advanced") {
            return null
        }

        // The two PDF flags are read from App.settings at save time, not when the session was
        // created.
        resultStorage.addResult( result, mode, docSettings, processedImages, App.settings.getBoolean("embedTextPDF"), App.settings.getBoolean("colourLayerPDF") )
        return resultStorage
    }


    /**
     * Only the first document of the current result is considered; it yields null when there are
     * no documents or that document has no "type" attribute.
     */
    val documentInfo: DocDocumentInfo? get() {
        if( session.GetCurrentResult().GetDocumentsCount() != 0
            && session.GetCurrentResult().DocumentsBegin().GetDocument().HasAttribute("type") ) {
            val docType: String = session.GetCurrentResult().DocumentsBegin().GetDocument().GetAttribute("type")
            return docSettings.GetDocumentInfo( docType )
        }
        return null
    }

    override fun checkNfc(nfcData: CheckNfcData): CheckNfcStatus {
        // Any NFC check on this session raises NotImplementedError instead of returning a status.
        throw NotImplementedError("processNfc is not implemented in doc engine")
    }

    override fun hasRFID(docType: String): Boolean {
       // Reports no RFID chip for every document type.
       return false
    }


}
