package com.garretec.dic.doc

import android.content.Context
import com.garretec.dic.loadEntries

/** Display names of document types and of masks such as "rus.*", keyed by type or mask. */
object DocClasses {
    class DocClass(val name: String)

    fun loadDictionary(context: Context, isPublic: Boolean?): Map<String, DocClass> =
        loadEntries(context, "doc/doc_classes.json", isPublic) { DocClass(it.getString("name")) }
}
