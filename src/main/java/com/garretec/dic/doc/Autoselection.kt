package com.garretec.dic.doc

import android.content.Context
import com.garretec.dic.loadEntries

/** Display names of the recognition modes, keyed by mode. */
object Autoselection {
    class Item(val name: String)

    fun loadDictionary(context: Context, isPublic: Boolean?): Map<String, Item> =
        loadEntries(context, "doc/autoselection.json", isPublic) { Item(it.getString("name")) }
}
