/*
 * Robolectric tests of the older home screen, the first-launch carousel and the about screen.
 * Activities are built with Robolectric.buildActivity, and nextStarted reads the intents the
 * application context records, to check which screen each launch or button opens. Tests that click
 * engine buttons or build ID results first wait with awaitEngines until all engines have loaded.
 * The last test changes a setting through the settings screen and checks its effect on an ID
 * result screen built before and after.
 */
package com.garretec.vision

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garretec.engine.id.IdResultData
import com.garretec.engine.id.TextField
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.domain.IdUniSession
import com.garretec.vision.domain.Recognition
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldHomeAboutCarouselTest {
    /**
     * The application context whose recorded activity starts nextStarted reads.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Takes the next recorded start off the queue, so each call sees a later intent and gets null
     * once none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun awaitEngines() {
        // Polls every 20 ms until every engine type's state is SUCCESS or 20 seconds pass; a
        // timeout returns quietly and the later assertions fail instead.
        val end = System.currentTimeMillis() + 20_000
        while (!EngineType.entries.all { Engine.getLoadingState(it).value is LoadingState.SUCCESS } && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun firstLaunchOpensCarouselOnlyOnce() {
        // setup drives the home screen through its start callbacks, and on a first launch it
        // starts the carousel.
        Robolectric.buildActivity(MainActivityOld::class.java).setup()
        val intent = nextStarted()!!
        assertEquals(CarouselActivity::class.java.name, intent.component?.className)
        // Running the carousel with the recorded intent comes before the second home screen, which
        // then starts nothing.
        Robolectric.buildActivity(CarouselActivity::class.java, intent).setup()
        Robolectric.buildActivity(MainActivityOld::class.java).setup()
        assertNull(nextStarted())
    }

    @Test
    fun nextWalksSixPagesAndStartCloses() {
        val carousel = Robolectric.buildActivity(CarouselActivity::class.java).setup().get()
        val next = carousel.findViewById<Button>(R.id.btn_next)
        // Five clicks move from page one to page six; on each of those five pages the button reads
        // next.
        repeat(5) {
            assertEquals(app.getString(R.string.next), next.text.toString())
            next.performClick()
        }
        // On the sixth page the button reads start, and the carousel stays open until it is
        // clicked.
        assertEquals(app.getString(R.string.start), next.text.toString())
        assertTrue(!carousel.isFinishing)
        next.performClick()
        assertTrue(carousel.isFinishing)
    }

    @Test
    fun skipClosesFromAMiddlePage() {
        val carousel = Robolectric.buildActivity(CarouselActivity::class.java).setup().get()
        // One click reaches the second page, so skip is tried away from both ends.
        carousel.findViewById<Button>(R.id.btn_next).performClick()
        carousel.findViewById<Button>(R.id.btn_skip).performClick()
        assertTrue(carousel.isFinishing)
    }

    @Test
    fun aboutShowsVersionOpensLinksAndReplaysTutorial() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The expected version string is fixed here and must match the screen's text exactly.
        assertEquals("Version: 2.6.1\nbuild: 145701", about.findViewById<TextView>(R.id.version).text.toString())
        // Each link view must start an ACTION_VIEW intent whose data is its URL string resource.
        for ((id, url) in listOf(R.id.site to R.string.about_website_url, R.id.feed to R.string.about_contacts_url)) {
            about.findViewById<View>(id).performClick()
            val intent = nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(app.getString(url), intent.dataString)
        }
        about.findViewById<View>(R.id.replay).performClick()
        assertEquals(CarouselActivity::class.java.name, nextStarted()!!.component?.className)
    }

    @Test
    fun engineButtonsOpenTheirLists() {
        // Waits for loading first, since each click below must yield a non-empty list for its
        // engine.
        awaitEngines()
        val home = Robolectric.buildActivity(MainActivityOld::class.java).setup().get()
        // Takes off the carousel start of this first launch, so the next read sees the
        // SelectActivity start.
        nextStarted() // the first-launch carousel
        val buttons = mapOf(R.id.idButton to EngineType.ID_ENGINE, R.id.codeButton to EngineType.CODE_ENGINE,
            R.id.docButton to EngineType.DOC_ENGINE, R.id.textButton to EngineType.TEXT_ENGINE)
        for ((id, type) in buttons) {
            home.findViewById<View>(id).performClick()
            assertEquals(SelectActivity::class.java.name, nextStarted()!!.component?.className)
            assertEquals(type, Model.selectedEngineType.value)
            assertTrue(Model.selectList.isNotEmpty())
            // Entries without a target pass; every other entry must belong to the clicked engine.
            assertTrue(Model.selectList.all { it.target == null || it.target!!.engineType == type })
        }
        // mapOf keeps insertion order, so the text button is clicked last and the list left behind
        // has one entry, in text mode.
        assertEquals(listOf("text"), Model.selectList.map { it.target!!.mode })
    }

    @Test
    fun alwaysAcceptedSettingMarksNextIdResultAccepted() {
        awaitEngines()
        // Puts a recognition for a generic ID target with one text field into App.domain, builds
        // the ID result screen on it and returns the resource id its accepted icon was made from.
        fun resultIcon(): Int {
            val target = UniTarget("default", "*", EngineType.ID_ENGINE)
            val field = TextField("surname", "DOE", false)
            App.domain = Recognition(target, IdUniSession(target, false),
                IdResultData("rus.passport.national", listOf(field), listOf(), listOf(), listOf(), listOf()))
            val screen = Robolectric.buildActivity(IDResultActivity::class.java).setup().get()
            return shadowOf(screen.findViewById<ImageView>(R.id.accepted).drawable).createdFromResId
        }
        // Before the setting is changed, the same result shows the rejected icon.
        assertEquals(R.drawable.rejected, resultIcon())

        val home = Robolectric.buildActivity(MainActivityOld::class.java).setup().get()
        nextStarted() // the first-launch carousel
        home.findViewById<View>(R.id.settings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, nextStarted()).setup()
        val found = arrayListOf<View>()
        // The setting's view is found by its text in the settings window; single fails unless
        // exactly one view matches.
        settings.get().window.decorView.findViewsWithText(found, "always_accepted", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        // The settings screen is paused, as leaving it would, before the result is built again.
        settings.pause()
        assertEquals(R.drawable.accepted, resultIcon())
    }
}
