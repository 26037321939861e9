/*
 * Drives the Compose home and select screens through a rule that launches no activity itself;
 * ActivityScenario launches them, and the rule finds their Compose content. launchHome waits for
 * all engines before any click, because a card whose engine is still loading opens nothing. One
 * test goes from the ID engine card, through search and tree expansion, to a chosen target. The
 * other checks that a loading engine's card only shows a toast.
 */
package com.garretec.vision

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun launchHome() {
        ActivityScenario.launch(MainActivity::class.java)
        // The wait gives up after 20 seconds.
        rule.waitUntil(20_000) { EngineType.entries.all { Engine.getLoadingState(it).value is LoadingState.SUCCESS } }
    }

    @Test
    fun idEngineCardOpensSearchableTreeOfIdTargets() {
        launchHome()
        (Model.homeScreenTargets.map { it.name } + listOf("Smart Code Engine", "Smart ID Engine", "Smart Doc Engine"))
            .forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithText("Smart ID Engine").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SelectActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<SelectActivity>(intent)
        rule.onNodeWithText(app.getString(R.string.id_label)).assertExists()
        val faces = app.getString(R.string.faces_label)
        // Uses the first group entry in the select list and its first leaf.
        val group = Model.selectList.first { it.children != null }
        val leaf = group.children!!.first()
        rule.onNodeWithText(faces).assertExists()
        rule.onNodeWithText(group.name).assertExists()

        // The group name without its first character still matches the group but not the faces
        // entry, so only the faces entry is filtered out.
        rule.onNode(hasSetTextAction()).performTextInput(group.name.drop(1))
        rule.onNodeWithText(faces).assertDoesNotExist()
        // The clear button is found as a clickable node with an empty content description that is
        // not the text field; clicking it restores the full list.
        rule.onNode(hasContentDescription("") and hasClickAction() and !hasSetTextAction()).performClick()
        rule.onNodeWithText(faces).assertExists()

        // Leaves stay hidden until their group is tapped open.
        rule.onNodeWithText(leaf.name).assertDoesNotExist()
        rule.onNodeWithText(group.name).performClick()
        rule.onNodeWithText(leaf.name).performClick()
        // Picking a leaf stores its target in App.domain and starts RecognitionActivity.
        assertEquals(leaf.target, App.domain!!.target)
        assertEquals(RecognitionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The session that the selection created is deleted here.
        App.domain!!.session!!.delete()
    }

    @Test
    fun engineCardOfLoadingEngineOpensNothing() {
        launchHome()
        (Engine.getLoadingState(EngineType.DOC_ENGINE) as MutableStateFlow).value = LoadingState.LOADING
        rule.onNodeWithText("Smart Doc Engine").performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.screens_engine_not_loaded), ShadowToast.getTextOfLatestToast())
    }
}
