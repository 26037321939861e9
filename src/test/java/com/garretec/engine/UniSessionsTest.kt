/*
 * Drives the unified sessions that the app builds from a UniTarget (mode, mask, engine type) and
 * checks process and saveResult. process returns whether the frame gave a result for the target.
 * saveResult returns a per-engine shape: IdResultData for ID, a map of TextResultData for codes,
 * and DocResultStorage for documents. Frames are generated QR and PDF417 images whose text lines
 * carry the document type and fields. Each test runs in runBlocking so that it can call the
 * sessions' suspending methods.
 */
package com.garretec.engine

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garretec.engine.id.IdResultData
import com.garretec.engine.text.TextChunk
import com.garretec.engine.text.TextResultData
import com.garretec.testutil.Frames
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.domain.CodeUniSession
import com.garretec.vision.domain.DocResultStorage
import com.garretec.vision.domain.DocUniSession
import com.garretec.vision.domain.IdUniSession
import com.garretec.vision.domain.IdVauthSession
import com.garretec.vision.helpers.EngineType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniSessionsTest {
    @Before
    fun engines() = awaitEngines()

    /**
     * The shared ID frame is typed deu.id.type1 with two text fields, so it matches the mask
     * "deu.*" and not "rus.*;fra.*".
     */
    private val qrId = Frames.qr("type=deu.id.type1", "surname=MUSTERMANN", "name=ERIKA")

    @Test
    fun qrIdGivesTypeFieldsPhotoAndQuad() = runBlocking {
        val session = IdUniSession(UniTarget("default", "deu.*", EngineType.ID_ENGINE), false)
        assertTrue(session.process(qrId))
        val result = session.saveResult() as IdResultData
        assertEquals("deu.id.type1", result.getDocType())
        // associate turns the fields into a key to value map, so field order does not matter here.
        assertEquals(mapOf("surname" to "MUSTERMANN", "name" to "ERIKA"), result.getTextFields().associate { it.getKey() to it.getValue() })
        // A photo image field is expected, though the QR frame has no photo line.
        assertEquals(listOf("photo"), result.getImageFields().map { it.getKey() })
        assertEquals(1, session.quadsPrimary.value.size)
        session.delete()
    }

    @Test
    fun idOfAnotherMaskIsNotReported() = runBlocking {
        // The mask lists two patterns separated by ';' and neither covers deu. process therefore
        // returns false and no document type is kept.
        val session = IdUniSession(UniTarget("default", "rus.*;fra.*", EngineType.ID_ENGINE), false)
        assertFalse(session.process(qrId))
        assertEquals("", (session.saveResult() as IdResultData).getDocType())
    }

    @Test
    fun barcodeGivesItsText() = runBlocking {
        val session = CodeUniSession(UniTarget("barcode", "*", EngineType.CODE_ENGINE), false)
        assertTrue(session.process(Frames.barcode("GT-2026")))
        // A code session saves a map keyed by kind; the barcode entry's chunks must contain the
        // decoded text as "value: GT-2026".
        val result = session.saveResult() as Map<*, *>
        assertTrue((result["barcode"] as TextResultData).chunks!!.contains(TextChunk("value: GT-2026")))
    }

    @Test
    fun blankGivesNothing() = runBlocking {
        // A blank frame gives false and no saved result for codes, and false for ID as well.
        val code = CodeUniSession(UniTarget("barcode", "*", EngineType.CODE_ENGINE), false)
        assertFalse(code.process(Frames.blank()))
        assertNull(code.saveResult())
        assertFalse(IdUniSession(UniTarget("default", "*", EngineType.ID_ENGINE), false).process(Frames.blank()))
    }

    @Test
    fun codeSessionReadsOnlyTargetKind() = runBlocking {
        // In the mrz mode, barcode reading is turned off in codeSettings, so a barcode frame
        // yields nothing.
        val session = CodeUniSession(UniTarget("mrz", "*", EngineType.CODE_ENGINE), false)
        assertFalse(session.process(Frames.barcode("GT-2026")))
        assertEquals("false", session.codeSettings.GetOption("barcode.enabled"))
    }

    @Test
    fun multipageDocumentGathersPagesInHtml() = runBlocking {
        val session = DocUniSession(UniTarget("default", "*", EngineType.DOC_ENGINE))
        session.process(Frames.qr("type=rus.contract.type1", "number=7", "party_a=Alpha LLC"))
        // The first page marks the document as multipage, so the next frame adds to it and does
        // not start a new one.
        assertTrue(session.documentInfo!!.GetDocumentMultipageInfo())
        session.process(Frames.qr("type=rus.contract.type1", "party_b=Beta & Co"))
        val html = (session.saveResult() as DocResultStorage).html
        // The html is the failure message, so a failing run prints it. The &amp; check shows that
        // field values are HTML-escaped.
        assertTrue(html, html.contains("<h2>Contract</h2>") && html.contains("Alpha LLC") && html.contains("Beta &amp; Co"))
        assertEquals(2 + 2, Regex("<img").findAll(html).count()) // a page field and a scene per page
    }

    @Test
    fun vauthShowsInstructionText() = runBlocking {
        // Unlike the other sessions, the video authentication session takes an application
        // context.
        val session = IdVauthSession(UniTarget("vauth", "*", EngineType.ID_ENGINE), ApplicationProvider.getApplicationContext())
        // The first frame gives no result, only the first instruction and one quad.
        assertFalse(session.process(Frames.qr("type=deu.passport.type1", "surname=MUSTERMANN")))
        assertEquals("Turn your head to the left", session.instruction.value)
        assertEquals(1, session.quadsPrimary.value.size)
    }
}
