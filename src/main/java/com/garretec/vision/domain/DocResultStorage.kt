/*
 * Renders a document result as HTML, with the captured scene bitmaps attached.
 */
package com.garretec.vision.domain

import android.graphics.Bitmap
import com.garretec.doc.DocResult
import com.garretec.doc.DocSessionSettings
import com.garretec.engine.doc.fillNames
import com.garretec.engine.doc.parse
import com.garretec.vision.App

internal fun makeHtml(r: DocResult, sessionSettings: DocSessionSettings, scenes: List<Bitmap>) : String {
    try {
        return parse(r)
            .fillNames(sessionSettings)
            .copy(scenes = scenes)
            .toHtml(App.instance)
    } catch (e : java.lang.Exception) {
        // Any exception from parsing or rendering is returned as an error page showing its text
        // instead of being thrown.
        return "<html><body><h1>ERROR:</h1>$e</body></html>"
    }
}
