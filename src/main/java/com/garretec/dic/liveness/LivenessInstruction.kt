/*
 * What the user is asked to do during a liveness check: the text shown for an instruction code of
 * the ID engine, and the mask drawn over the preview (a drawable id, or null when it has none).
 * The dictionary is src/main/assets/dic/liveness.json: code -> { "text", "mask": drawable name }.
 */
package com.garretec.dic.liveness

import android.content.Context
import org.json.JSONObject

class LivenessInstruction(val text: String, val mask: Int?) {
    companion object {
        fun loadDictionary(context: Context): Map<String, LivenessInstruction> {
            val json = JSONObject(context.assets.open("dic/liveness.json").bufferedReader().use { it.readText() })
            return json.keys().asSequence().associateWith { code ->
                val item = json.getJSONObject(code)
                val mask = context.resources.getIdentifier(item.optString("mask"), "drawable", context.packageName)
                LivenessInstruction(item.getString("text"), mask.takeIf { it != 0 })
            }
        }
    }
}
