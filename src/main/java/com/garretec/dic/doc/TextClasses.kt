package com.garretec.dic.doc

import android.content.Context
import com.garretec.dic.loadEntries

/** Display names and list priorities of the text document types, keyed by type. */
object TextClasses {
    class TextClass(val name: String, val priority: Int)

    fun loadDictionary(context: Context, isPublic: Boolean?): Map<String, TextClass> =
        loadEntries(context, "doc/text_classes.json", isPublic) { TextClass(it.getString("name"), it.getInt("priority")) }
}
