package com.garretec.dic.id

import android.content.Context
import com.garretec.dic.loadEntries

/** Names of the document issuers (countries), keyed by the first part of a document type. */
object Issuers {
    class Issuer(val name: String)

    fun loadDictionary(context: Context, isPublic: Boolean?): Map<String, Issuer> =
        loadEntries(context, "id/issuers.json", isPublic) { Issuer(it.getString("name")) }
}
