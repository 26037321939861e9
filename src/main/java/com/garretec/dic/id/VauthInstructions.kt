/*
 * The texts shown for the video-authentication session's instruction codes, read from
 * assets/dic/vauth_instructions.json (code -> text).
 */
package com.garretec.dic.id

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object VauthInstructions {
    @Throws(IOException::class, JSONException::class)
    fun loadDictionary(context: Context): Map<String, String> {
        val json = JSONObject(context.assets.open("dic/vauth_instructions.json").bufferedReader().use { it.readText() })
        return json.keys().asSequence().associateWith { json.getString(it) }
    }
}
