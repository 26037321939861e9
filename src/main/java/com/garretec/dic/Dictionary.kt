package com.garretec.dic

import android.content.Context
import org.json.JSONObject

/**
 * Reads the dictionary assets/dic/<path>: a JSON object of entries keyed by mode or document type.
 * A public build (isPublic true) leaves out the entries marked "public": false.
 */
internal fun <T> loadEntries(context: Context, path: String, isPublic: Boolean?, make: (JSONObject) -> T): Map<String, T> {
    val json = JSONObject(context.assets.open("dic/$path").bufferedReader().use { it.readText() })
    return json.keys().asSequence()
        .filter { isPublic != true || json.getJSONObject(it).optBoolean("public", true) }
        .associateWith { make(json.getJSONObject(it)) }
}
