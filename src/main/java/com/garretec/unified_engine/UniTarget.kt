package com.garretec.unified_engine

import com.garretec.vision.helpers.EngineType

/**
 * What a session recognises: the engine, its mode and the document mask ("*", "rus.*", a type).
 */
data class UniTarget(val mode: String, val mask: String, val engineType: EngineType)
