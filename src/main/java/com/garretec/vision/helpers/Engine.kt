/*
 * The three recognition engines, created in the background from the bundles shipped in assets.
 * Each engine's loading state goes LOADING, then SUCCESS with the bundle size, or FAIL when its
 * bundle cannot be read. The text engine is the code engine, so TEXT_ENGINE follows its state.
 */
package com.garretec.vision.helpers

import android.content.Context
import com.garretec.code.CodeEngine
import com.garretec.doc.DocEngine
import com.garretec.id.IdEngine
import com.garretec.vision.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.thread

object Engine {
    lateinit var codeEngine: CodeEngine
    lateinit var docEngine: DocEngine
    lateinit var idEngine: IdEngine

    /** The SDK signature is issued by the SDK's maker; none is shipped. */
    val secretKey: String = ""

    private val bundles = mapOf(
        EngineType.CODE_ENGINE to "bundles/code.json",
        EngineType.DOC_ENGINE to "bundles/doc.json",
        EngineType.ID_ENGINE to "bundles/id.json",
    )
    private val states = bundles.mapValues { MutableStateFlow<LoadingState>(LoadingState.LOADING) }

    fun getLoadingState(engineType: EngineType): StateFlow<LoadingState> =
        states.getValue(if (engineType == EngineType.TEXT_ENGINE) EngineType.CODE_ENGINE else engineType)

    fun load(context: Context) = bundles.forEach { (engineType, asset) ->
        states.getValue(engineType).value = LoadingState.LOADING
        thread { load(context, engineType, asset) }
    }

    internal fun load(context: Context, engineType: EngineType, asset: String) {
        states.getValue(engineType).value = try {
            val bundle = context.assets.open(asset).use { it.readBytes() }
            when (engineType) {
                EngineType.DOC_ENGINE -> docEngine = DocEngine.Create(bundle)
                EngineType.ID_ENGINE -> idEngine = IdEngine.Create(bundle)
                else -> codeEngine = CodeEngine.Create(bundle)
            }
            LoadingState.SUCCESS(bundle.size.toLong())
        } catch (e: Exception) {
            App.logger.addLogMessage("Engine", "$asset: ${Helper.printException(e)}")
            LoadingState.FAIL
        }
    }
}
