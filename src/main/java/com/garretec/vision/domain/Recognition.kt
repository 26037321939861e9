/*
 * The recognition in progress (App.domain): the chosen target, its session, the result the session
 * saved, and whether the session is deleted when the result screen is left (cleared by "add page").
 */
package com.garretec.vision.domain

import com.garretec.unified_engine.UniSession
import com.garretec.unified_engine.UniTarget

class Recognition(
    val target: UniTarget,
    var session: UniSession?,
    var result: Any? = null,
    var deleteSessionOnExit: Boolean = true
)
