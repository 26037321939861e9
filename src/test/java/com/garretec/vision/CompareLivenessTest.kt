/*
 * Runs the face compare and liveness screens under Robolectric, using generated QR bitmaps as
 * faces and frames. The compare screen gets its first face through the start intent and its second
 * through a gallery pick, which pick answers with a registered content URI. The score is read once
 * the result bar shows. The liveness frames go straight to the screen's model, and the test waits
 * on the instruction text and the verdict views. The @Before step waits until every engine has
 * loaded.
 */
package com.garretec.vision

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garretec.testutil.Frames
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class CompareLivenessTest {
    @Before
    fun ready() = prepare()

    /** Answers the gallery pick the screen asked for with the image, or cancels it (null). */
    private fun CompareActivity.pick(image: Bitmap?) {
        findViewById<View>(R.id.btnGallery2).performClick()
        // Started-for-result intents other than the gallery request are skipped until the
        // ACTION_GET_CONTENT one turns up.
        val request = generateSequence { shadowOf(this).nextStartedActivityForResult.intent }
            .first { it.action == Intent.ACTION_GET_CONTENT }
        val data = image?.let {
            val png = ByteArrayOutputStream().also { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }.toByteArray()
            // nanoTime gives each pick its own URI, so repeat picks in one test do not reuse a
            // registration.
            val uri = Uri.parse("content://test/${System.nanoTime()}")
            shadowOf(contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
            Intent().setData(uri)
        }
        // A null image answers with RESULT_CANCELED and no data, as a dismissed gallery would.
        shadowOf(this).receiveResult(request, if (image == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }

    private fun CompareActivity.score(): Int {
        // Scoring finishes on the main looper, so the test waits for the result bar before reading
        // the score.
        waitUntil { findViewById<View>(R.id.barResult).visibility == View.VISIBLE }
        val text = findViewById<TextView>(R.id.txtScore).text.toString()
        assertTrue(text, text.matches(Regex("Similarity: \\d+ %")))
        assertEquals("Success", findViewById<TextView>(R.id.txtStatus).text)
        // For example, "Similarity: 87 %" gives 87.
        return text.filter { it.isDigit() }.toInt()
    }

    @Test
    fun comparesTwoFacesAndTheSameFaceScoresHigher() {
        val face = Frames.qr("face one")
        CompareActivity.start(host(), face)
        val screen = startNext(CompareActivity::class.java).get()
        screen.pick(Frames.qr("another face"))
        val different = screen.score()

        screen.pick(null)
        // A cancelled pick keeps the current second face, so the score shown must stay the same.
        assertEquals(different, screen.score())

        // Tapping the second face clears it: its drawable holds no bitmap and the result bar
        // hides.
        screen.findViewById<ImageView>(R.id.face2).performClick()
        assertNull((screen.findViewById<ImageView>(R.id.face2).drawable as BitmapDrawable).bitmap)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.barResult).visibility)

        screen.pick(face)
        assertTrue(screen.score() > different)
    }

    @Test
    fun livenessGivesInstructionsThenAVerdictAndStopResets() {
        LivenessActivity.start(host())
        val screen = startNext(LivenessActivity::class.java).get()
        val instruction = screen.findViewById<TextView>(R.id.txtInstruction)
        val mask = screen.findViewById<ImageView>(R.id.imgMask)
        val frames = listOf(Frames.qr("pose a"), Frames.qr("pose b"))
        // Frames alternate by index parity, so frame(0) and frame(2) are the same bitmap (pose a).
        fun frame(i: Int) = screen.model.onVideoFrame(FrameProxy(frames[i % 2]))

        screen.findViewById<View>(R.id.btnStart).performClick()
        frame(0)
        // The first frame brings the head-turn instruction with the mask shown.
        waitUntil { instruction.text == "Turn your head to the left" }
        assertEquals(View.VISIBLE, mask.visibility)
        // Two more frames move to Blink and hide the mask, and a fourth gives the positive
        // verdict.
        frame(1); frame(2)
        waitUntil { instruction.text == "Blink" }
        assertEquals(View.GONE, mask.visibility)
        frame(3)
        waitUntil { screen.findViewById<View>(R.id.viewResultTrue).visibility == View.VISIBLE }

        screen.findViewById<View>(R.id.btnStart).performClick()
        // Forty frames of one unchanging pose are expected to end in the negative verdict.
        repeat(40) { frame(0) }
        waitUntil { screen.findViewById<View>(R.id.viewResultFalse).visibility == View.VISIBLE }

        screen.findViewById<View>(R.id.btnStart).performClick()
        frame(0)
        waitUntil { instruction.text.isNotEmpty() }
        // Stop clears the instruction, brings back Start, and makes the negative verdict invisible
        // without removing it from the layout.
        screen.findViewById<View>(R.id.btnStop).performClick()
        assertEquals("", instruction.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnStart).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.viewResultFalse).visibility)
    }

    @Test
    fun screensGoBackToMainWhenTheIdEngineIsNotLoaded() {
        // The ID engine is reloaded from bundles/missing.json, which the test expects to leave it
        // unloaded. Both screens must then finish at once and start MainActivity.
        Engine.load(App.instance, EngineType.ID_ENGINE, "bundles/missing.json")
        CompareActivity.start(host(), null)
        assertTrue(startNext(CompareActivity::class.java).get().isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(App.instance).nextStartedActivity.component?.className)
        LivenessActivity.start(host())
        assertTrue(startNext(LivenessActivity::class.java).get().isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(App.instance).nextStartedActivity.component?.className)
    }
}
