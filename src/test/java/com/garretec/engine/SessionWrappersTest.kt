/*
 * Checks the ID, document and code session wrappers against the app's loaded engines. Each wrapper
 * test builds a wrapper from an engine, session settings and Engine.secretKey, and feeds it one
 * generated frame. It then checks that the session ended and what the wrapper exposes, deletes it,
 * and checks that the underlying session no longer reports results.
 */
package com.garretec.engine

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garretec.engine.code.CodeSessionWrapper
import com.garretec.engine.doc.DocSessionWrapper
import com.garretec.engine.id.IdSessionWrapper
import com.garretec.testutil.Frames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionWrappersTest {
    /**
     * awaitEngines asserts that each of the three engines loaded, so a bad bundle fails here with
     * the loading state as the message, not inside a wrapper.
     */
    @Before
    fun engines() = awaitEngines()

    @Test
    fun idWrapperFindsQrIdAndTellsRfid() {
        val session = IdSessionWrapper(Engine.idEngine, Engine.idEngine.CreateSessionSettings(), Engine.secretKey)
        assertFalse(session.isEnded)
        // One QR frame whose first line names the document type is expected to be enough to end
        // the session.
        session.processImage(Frames.qr("type=deu.passport.type1", "surname=MUSTERMANN", "number=C01X00T47"))
        assertTrue(session.isEnded)
        assertEquals(4, session.quadsPrimary.value.single().points.size)
        // The wrapper's settings map gives option values as strings.
        assertEquals("false", session.sessionSettings["common.extractTemplateImages"])
        // hasRFID answers per document type: the passport type has RFID and the ID card type does
        // not.
        assertTrue(session.hasRFID("deu.passport.type1"))
        assertFalse(session.hasRFID("deu.id.type1"))
        session.delete()
        // After delete, the raw session must not reach a terminal state even when given a frame.
        assertFalse(session.idSession.Process(ImageFactory.imageFromBitmap(Frames.blank())).GetIsTerminal())
    }

    @Test
    fun docWrapperEndsAfterOnePage() {
        // With page_count 1, one page finishes the document session.
        val settings = Engine.docEngine.CreateSessionSettings().apply { SetOption("page_count", "1") }
        val session = DocSessionWrapper(Engine.docEngine, settings, Engine.secretKey)
        val page = Frames.qr("type=rus.invoice.type1", "number=42", "total=100.00")
        session.processImage(page)
        assertTrue(session.isEnded)
        // Bitmap does not override equals, so this checks that the wrapper kept the very object it
        // was given.
        assertEquals(listOf(page), session.processedImages)
        // sessionSettings holds only the option set here, with no engine defaults.
        assertEquals(mapOf("page_count" to "1"), session.sessionSettings)
        assertEquals(1, session.docSession.GetCurrentResult().GetDocumentsCount())
        session.delete()
        assertEquals(0, session.docSession.GetCurrentResult().GetDocumentsCount())
    }

    @Test
    fun codeWrapperDecodesBarcode() {
        // Unlike the other two tests, this one starts from the engine's default settings, which
        // the test expects to enable barcodes.
        val session = CodeSessionWrapper(Engine.codeEngine, Engine.codeEngine.GetDefaultSessionSettings(), Engine.secretKey)
        session.processImage(Frames.barcode("GT-2026"))
        assertTrue(session.isEnded)
        assertEquals(1, session.quadsPrimary.value.size)
        assertEquals(1, session.quadsSecondary.value.size)
        assertEquals("true", session.sessionSettings["barcode.enabled"])
        session.delete()
        assertEquals(0, session.codeSession.GetCurrentResult().GetObjectCount())
    }

    @Test
    fun mockTargetGivesMockSession() {
        // Creating a session on a MockTarget must give a MockSession.
        assertTrue(MockTarget().createSession(Engine, SessionType.VIDEO_SESSION) is MockSession)
    }
}
