/*
 * Checks how engines load. awaitEngine polls an engine type's loading state and is also used by
 * the list tests in this package. The tests compare each loaded bundle's size with its asset file
 * and check that a missing bundle ends in FAIL with a log line.
 */
package com.garretec.vision.helpers

import com.garretec.vision.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waits for the engine loading that the app started; the state it ends in. */
fun awaitEngine(engineType: EngineType): LoadingState {
    val state = Engine.getLoadingState(engineType)
    val deadline = System.currentTimeMillis() + 20_000
    // Polls every 10 ms while the state is LOADING, for at most 20 seconds, then returns the state
    // reached; on timeout that is still LOADING.
    while (state.value == LoadingState.LOADING && System.currentTimeMillis() < deadline) Thread.sleep(10)
    return state.value
}

@RunWith(RobolectricTestRunner::class)
class EngineTest {
    @Test
    fun appStartLoadsTheThreeEnginesFromTheirBundles() {
        // The text engine is checked against the code bundle, so both load the same asset.
        for ((engineType, asset) in listOf(EngineType.ID_ENGINE to "id", EngineType.CODE_ENGINE to "code", EngineType.DOC_ENGINE to "doc", EngineType.TEXT_ENGINE to "code")) {
            val size = App.instance.assets.open("bundles/$asset.json").use { it.readBytes().size.toLong() }
            assertEquals(size, (awaitEngine(engineType) as LoadingState.SUCCESS).bundleSize)
        }
        assertTrue(Engine.idEngine.CreateSessionSettings().HasSupportedMode("vauth"))
    }

    @Test
    fun unreadableBundleEndsInFailAndIsLogged() {
        // Waits for the app's own load of the doc engine before starting the failing one.
        awaitEngine(EngineType.DOC_ENGINE)
        Engine.load(App.instance, EngineType.DOC_ENGINE, "bundles/missing.json")
        // The state is read right after load returns, so the failure must already be set when the
        // call returns.
        assertEquals(LoadingState.FAIL, Engine.getLoadingState(EngineType.DOC_ENGINE).value)
        assertTrue(App.logger.messages.any { it.startsWith("Engine: bundles/missing.json") })
    }
}
