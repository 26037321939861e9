/*
 * Tests of the target lists built from the engines' session settings. IdSettingsList and
 * DocSettingsList parse a loaded bundle, and Model.selectEngine fills the list for the code
 * engine; the checks cover entry names, their order and the UniTarget each holds. The last test
 * edits the ID bundle JSON to add an issuer and type that no dictionary names. It expects both in
 * the list and the two missing dictionary entries in the log.
 */
package com.garretec.vision.helpers

import android.app.Activity
import com.garretec.id.IdEngine
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.App
import com.garretec.vision.Model
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TargetListsTest {
    @Test
    fun idListHoldsAutoselectionAndFacesByPriorityThenCountryGroupsSorted() {
        awaitEngine(EngineType.ID_ENGINE)
        val list = IdSettingsList().apply { parseIdBundle(Engine.idEngine.CreateSessionSettings()) }.data

        // The list starts with plain entries without children, and each entry after them is a
        // group.
        val head = list.takeWhile { it.children == null }
        assertEquals(listOf("Any ID document", "Any passport", "Face comparison", "Video authentication"), head.map { it.name })
        assertEquals(UniTarget("face", "*", EngineType.ID_ENGINE), head[2].target)
        // The vauth target's mask joins several type masks with semicolons.
        assertEquals(UniTarget("vauth", "rus.*;deu.*;fra.*", EngineType.ID_ENGINE), head[3].target)

        val groups = list.drop(head.size)
        // Groups are ordered by their display names.
        assertEquals(listOf("France", "Germany", "Russia"), groups.map { it.name })
        val germany = groups[1].children!!
        assertEquals(listOf("Face control", "ID card", "ID card - Masked photo", "Passport", "Passport - Masked photo", "Single shot"), germany.map { it.name })
        // The masked photo entry uses the extended mode on one exact type, while single shot takes
        // the mask of the whole group.
        assertEquals(UniTarget("extended", "deu.id.type1", EngineType.ID_ENGINE), germany[2].target)
        assertEquals(UniTarget("singleshot", "deu.*", EngineType.ID_ENGINE), germany[5].target)
    }

    @Test
    fun docListHasOneEntryPerModeTheDictionaryNames() {
        awaitEngine(EngineType.DOC_ENGINE)
        val list = DocSettingsList().apply { parseDocBundle(Engine.docEngine.CreateSessionSettings(), App.instance) }.data
        // One entry per doc mode, each named by the dictionary.
        assertEquals(listOf("Primary accounting documents", "Document autoselection"), list.map { it.name })
        assertEquals(listOf("default", "autoselection"), list.map { it.target!!.mode })
    }

    @Test
    fun codeListHoldsTheCodeEnginesKinds() {
        awaitEngine(EngineType.CODE_ENGINE)
        // selectEngine takes an activity; a bare one built by Robolectric is enough.
        Model.selectEngine(Robolectric.buildActivity(Activity::class.java).setup().get(), EngineType.CODE_ENGINE)
        assertEquals(listOf("barcode", "mrz", "card"), Model.selectList.map { it.target!!.mode })
    }

    @Test
    fun typeMissingFromTheDictionariesIsLoggedNotThrown() {
        val bundle = JSONObject(App.instance.assets.open("bundles/id.json").bufferedReader().readText())
        // Adds an issuer key with one type under the default mode before the engine is created
        // from the edited JSON.
        bundle.getJSONObject("modes").getJSONObject("default").put("xyz", JSONArray(listOf("xyz.id.type1")))
        val list = IdSettingsList().apply { parseIdBundle(IdEngine.Create(bundle.toString().toByteArray()).CreateSessionSettings()) }.data

        // With no dictionary names, the group is named by the raw issuer key and its entry by the
        // raw type, next to face control.
        assertEquals(listOf("Face control", "xyz.id.type1"), list.first { it.name == "xyz" }.children!!.map { it.name })
        assertTrue(App.logger.messages.contains("IdEngine: Issuers dictionary doesn't contain xyz"))
        assertTrue(App.logger.messages.contains("IdEngine: DocClasses dictionary doesn't contain xyz.id.type1"))
    }
}
