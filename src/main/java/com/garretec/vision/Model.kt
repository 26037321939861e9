/*
 * What the home and select screens act on: the fixed quick-launch targets, the engine picked on
 * the home screen and its target list, and the steps that follow a tap (open the select screen,
 * start a recognition, face compare or liveness, open settings). Also maps list icon names to
 * drawables.
 */
package com.garretec.vision

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.garretec.unified_engine.UniListItem
import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget
import com.garretec.vision.domain.CodeUniSession
import com.garretec.vision.domain.DocUniSession
import com.garretec.vision.domain.IdUniSession
import com.garretec.vision.domain.IdVauthSession
import com.garretec.vision.domain.kinds
import com.garretec.vision.domain.Recognition
import com.garretec.vision.helpers.DocSettingsList
import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.IdSettingsList
import com.garretec.vision.helpers.LoadingState
import kotlinx.coroutines.flow.MutableStateFlow

object Model {
    val selectedEngineType = MutableStateFlow<EngineType?>(null)

    /** The list SelectActivity shows, built by selectEngine. */
    var selectList: List<UniListItem> = emptyList()

    val homeScreenTargets = listOf(
        UniListItem("ID autoselection", R.drawable.ic_engine_id, null, null, UniTarget("anydoc", "*", EngineType.ID_ENGINE), 0),
        UniListItem("Document autoselection", R.drawable.ic_engine_doc, null, null, UniTarget("autoselection", "*", EngineType.DOC_ENGINE), 0),
        UniListItem("Barcode", R.drawable.ic_engine_code, null, null, UniTarget("barcode", "*", EngineType.CODE_ENGINE), 0),
        UniListItem("Face compare", R.drawable.ic_comp, null, null, UniTarget("face", "*", EngineType.ID_ENGINE), 0),
        UniListItem("Liveness", R.drawable.ic_id_verification, null, null, UniTarget("liveness", "*", EngineType.ID_ENGINE), 0),
    )

    /** Builds the engine's target list and opens the select screen; an engine not loaded opens nothing. */
    fun selectEngine(context: Context, engineType: EngineType) {
        if (!isLoaded(context, engineType)) return
        selectedEngineType.value = engineType
        selectList = when (engineType) {
            EngineType.ID_ENGINE -> IdSettingsList().apply { parseIdBundle(Engine.idEngine.CreateSessionSettings()) }.data
            EngineType.DOC_ENGINE -> DocSettingsList().apply { parseDocBundle(Engine.docEngine.CreateSessionSettings(), context) }.data
            EngineType.CODE_ENGINE -> Engine.codeEngine.GetDefaultSessionSettings().kinds().filter { it != "text" }.map { codeItem(it, engineType) }
            EngineType.TEXT_ENGINE -> Engine.codeEngine.GetDefaultSessionSettings().kinds().filter { it == "text" }.map { codeItem(it, engineType) }
        }
        context.startActivity(Intent(context, SelectActivity::class.java))
    }

    private fun codeItem(kind: String, engineType: EngineType) =
        UniListItem(kind, R.drawable.ic_engine_code, null, null, UniTarget(kind, "*", engineType), 0)

    /** Opens what the item's target asks for; an item without a target (a group) does nothing. */
    fun selectTarget(context: Context, item: UniListItem) {
        val target = item.target ?: return
        when (target.mode) {
            "face" -> CompareActivity.start(context, null)
            "liveness" -> LivenessActivity.start(context)
            else -> {
                if (!isLoaded(context, target.engineType)) return
                App.domain = Recognition(target, createSession(context, target))
                context.startActivity(Intent(context, RecognitionActivity::class.java))
            }
        }
    }

    private fun createSession(context: Context, target: UniTarget): UniSession = when (target.engineType) {
        EngineType.ID_ENGINE -> if (target.mode == "vauth") IdVauthSession(target, context) else IdUniSession(target, false)
        EngineType.DOC_ENGINE -> DocUniSession(target)
        EngineType.CODE_ENGINE, EngineType.TEXT_ENGINE -> CodeUniSession(target, false)
    }

    /** Tells the user when the engine is still loading or failed to load. */
    private fun isLoaded(context: Context, engineType: EngineType): Boolean {
        val loaded = Engine.getLoadingState(engineType).value is LoadingState.SUCCESS
        if (!loaded) Toast.makeText(context, R.string.screens_engine_not_loaded, Toast.LENGTH_SHORT).show()
        return loaded
    }

    fun showSettings(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    fun getItemIcon(name: String): Int = when (name) {
        "doc" -> R.drawable.ic_doc
        "doc_section" -> R.drawable.ic_doc_section
        "comp" -> R.drawable.ic_comp
        "id_auto" -> R.drawable.ic_id_auto
        "id_country" -> R.drawable.ic_id_country
        "id_doc" -> R.drawable.ic_id_doc
        else -> R.drawable.ic_default
    }
}
