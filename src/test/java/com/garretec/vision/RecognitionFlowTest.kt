/*
 * Robolectric tests that run the recognition flow end to end. A camera is opened for a target and
 * fed frames, and the result screen it starts is checked for its rows, HTML or text. The cases are
 * an ID document with its compare button and session cleanup, a two-page document sharing one
 * session, a barcode, and video authentication, which waits for a document before face poses. html
 * and names read what the result screens show, and prepare() runs before each test.
 */
package com.garretec.vision

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.garretec.testutil.Frames
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.helpers.EngineType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecognitionFlowTest {
    @Before
    fun ready() = prepare()

    /**
     * The last data the result's WebView got through loadDataWithBaseURL, as the Robolectric
     * shadow records it.
     */
    private fun html(result: DocResultActivity) =
        shadowOf(result.findViewById<WebView>(R.id.html)).lastLoadDataWithBaseURL.data

    /** The names of the ID result's rows, in order (null for a row without one, as the compare button). */
    private fun names(rows: ViewGroup) =
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }

    @Test
    fun idFrameOpensIdResultAndLeavingItDeletesTheSession() {
        val camera = openCamera(UniTarget("default", "deu.id.type1", EngineType.ID_ENGINE))
        // Twenty blank frames, each followed by a short sleep and a drain of the main looper so
        // posted work runs; none of them may start a result screen.
        repeat(20) { camera.get().onFrame(FrameProxy(Frames.blank())); Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(shadowOf(App.instance).peekNextStartedActivity())

        camera.get().feed(Frames.qr("type=deu.id.type1", "surname=MUSTER", "name=ERIKA", "number=T22000129"))
        val result = startNext(IDResultActivity::class.java).get()
        assertEquals("deu.id.type1", result.findViewById<TextView>(R.id.type).text)
        val rows = result.findViewById<ViewGroup>(R.id.idResultScreen)
        // Here the three text fields come in alphabetical order, then the photo, then a row
        // without a name that holds the compare button.
        assertEquals(listOf("name", "number", "surname", "photo", null), names(rows).take(5))
        assertNull(result.findViewById<View>(R.id.nfcStatus))
        // Index 2 is the surname row, by the order checked above.
        val surname = rows.getChildAt(2)
        assertEquals("MUSTER", surname.findViewById<TextView>(R.id.value).text)
        assertEquals(R.drawable.accepted, shadowOf(surname.findViewById<ImageView>(R.id.accepted).drawable).createdFromResId)
        val photo = (rows.getChildAt(3).findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap

        // The compare button hands CompareActivity the very bitmap shown as the photo, through its
        // static externalFace.
        rows.getChildAt(4).findViewById<View>(R.id.face).performClick()
        startNext(CompareActivity::class.java)
        assertSame(photo, CompareActivity.externalFace)

        result.findViewById<View>(R.id.back).performClick()
        assertTrue(result.isFinishing)
        // After the result closes, pausing and resuming the camera makes it finish, and destroying
        // it clears the session from App.domain.
        camera.pause().resume()
        assertTrue(camera.get().isFinishing)
        camera.destroy()
        assertNull(App.domain!!.session)
    }

    @Test
    fun multipageDocumentAddsPagesToTheSameSession() {
        val camera = openCamera(UniTarget("default", "rus.contract.type1", EngineType.DOC_ENGINE))
        assertEquals(View.VISIBLE, camera.get().findViewById<View>(R.id.btnCapture).visibility)
        // Kept to check that the second page ends up in this same session object.
        val session = App.domain!!.session

        camera.get().feed(Frames.qr("type=rus.contract.type1", "number=42", "party_a=ACME Corp"))
        val first = startNext(DocResultActivity::class.java).get()
        assertTrue(html(first).contains("ACME Corp"))
        // Add page closes the result so the camera, once resumed, takes the next page.
        first.findViewById<View>(R.id.add_page).performClick()
        assertTrue(first.isFinishing)
        camera.pause().resume()

        camera.get().feed(Frames.qr("type=rus.contract.type1", "party_b=Globex"))
        val second = startNext(DocResultActivity::class.java).get()
        // The second result shows fields from both pages, since both went into one session.
        assertTrue(html(second).contains("ACME Corp") && html(second).contains("Globex"))
        assertSame(session, App.domain!!.session)
    }

    @Test
    fun barcodeFrameOpensTextResultWithItsText() {
        // Uses the home screen's barcode entry, so the target is whatever Model lists for mode
        // barcode.
        val camera = openCamera(Model.homeScreenTargets.first { it.target?.mode == "barcode" }.target!!)
        camera.get().feed(Frames.qr("GT-2024-0042"))
        val result = startNext(TextResultActivity::class.java).get()
        // One tab, and the first item's first child holds the decoded text.
        assertEquals(1, result.findViewById<ViewGroup>(R.id.viewTextTabs).childCount)
        val item = result.findViewById<ViewGroup>(R.id.viewTextItems).getChildAt(0) as ViewGroup
        assertTrue((item.getChildAt(0) as TextView).text.contains("GT-2024-0042"))
    }

    @Test
    fun videoAuthenticationWaitsForTheDocumentThenChecksTheFace() {
        val camera = openCamera(UniTarget("vauth", "deu.passport.type1", EngineType.ID_ENGINE)).get()
        val instruction = camera.findViewById<TextView>(R.id.txtInstruction)
        // Forty blank frames, then the instruction must become visible while no result has
        // started.
        repeat(40) { camera.play(Frames.blank()) }
        waitUntil { instruction.visibility == View.VISIBLE }
        assertEquals("Show the document to the camera", instruction.text)
        assertNull(shadowOf(App.instance).peekNextStartedActivity())

        // The document frame comes first, then three face pose frames; the result is awaited after
        // these and must hold the document fields and a video_authentication row.
        camera.play(Frames.qr("type=deu.passport.type1", "surname=MUSTER", "number=C01X00T47"))
        listOf("pose a", "pose b", "pose a").forEach { camera.play(Frames.qr(it)) }
        waitUntil { shadowOf(App.instance).peekNextStartedActivity() != null }
        val result = startNext(IDResultActivity::class.java).get()
        assertEquals("deu.passport.type1", result.findViewById<TextView>(R.id.type).text)
        assertTrue(names(result.findViewById(R.id.idResultScreen)).containsAll(listOf("surname", "number", "video_authentication")))
    }
}
