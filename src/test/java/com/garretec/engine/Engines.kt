package com.garretec.engine

import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import com.garretec.vision.helpers.awaitEngine
import org.junit.Assert.assertTrue

/** Waits until the app (started by Robolectric) has loaded the three engines from its bundles. */
fun awaitEngines() {
    for (type in listOf(EngineType.ID_ENGINE, EngineType.DOC_ENGINE, EngineType.CODE_ENGINE))
        assertTrue(awaitEngine(type).toString(), awaitEngine(type) is LoadingState.SUCCESS)
}
