/*
 * Builds the ID engine's list entries, named from the dictionaries: modes from Autoselection,
 * countries from Issuers, document types from DocClasses. A key missing from a dictionary is
 * reported to onError and shown as is.
 */
package com.garretec.vision.targets.id

import android.content.Context
import com.garretec.dic.doc.Autoselection
import com.garretec.dic.doc.DocClasses
import com.garretec.dic.id.Issuers

object IdEngineUi {
    private const val AUTOSELECTION_PRIORITY = 100

    /** One entry per mode, over the documents of every listed country. */
    fun createAutoselectionList(context: Context, isPublic: Boolean?, modes: List<String>, engineMap: Map<String, IdCountry>, onError: (String) -> Unit): List<IdItem> {
        val modeNames = Autoselection.loadDictionary(context, isPublic).mapValues { it.value.name }
        val mask = engineMap.keys.joinToString(";") { "$it.*" }
        return modes.map { IdItem(nameOf(modeNames, it, "Autoselection", onError), "id_auto", AUTOSELECTION_PRIORITY, it, mask) }
    }

    /**
     * One group per country: its document types in the default mode, those with masked photo
     * support in the "extended" mode, and the country's documents in the single-shot, face control
     * and (Belarus) registration modes where the bundle has them.
     */
    fun createCountryList(
        context: Context,
        isPublic: Boolean?,
        engineMap: Map<String, IdCountry>,
        onError: (String) -> Unit,
        hasBlrRegistration: Boolean,
        hasFaceControl: Boolean,
        countriesWithMaskedPhotoSupport: Map<String, List<String>>,
    ): List<IdItem> {
        val issuers = Issuers.loadDictionary(context, isPublic).mapValues { it.value.name }
        val docNames = DocClasses.loadDictionary(context, isPublic).mapValues { it.value.name }
        val modeNames = Autoselection.loadDictionary(context, isPublic).mapValues { it.value.name }
        fun modeItem(mode: String, mask: String, docName: String? = null) =
            IdItem(listOfNotNull(docName, nameOf(modeNames, mode, "Autoselection", onError)).joinToString(" - "), "id_doc", 0, mode, mask)
        return engineMap.map { (country, data) ->
            val children = data.docTypes.map { IdItem(nameOf(docNames, it, "DocClasses", onError), "id_doc", 0, "default", it) } +
                countriesWithMaskedPhotoSupport[country].orEmpty().map { modeItem("extended", it, nameOf(docNames, it, "DocClasses", onError)) } +
                listOfNotNull(
                    if (data.hasExpiredOcrMode) modeItem("singleshot", "$country.*") else null,
                    if (hasFaceControl) modeItem("face_control", "$country.*") else null,
                    if (hasBlrRegistration && country == "blr") modeItem("blr.passport.registration", "blr.passport.registration") else null,
                )
            IdItem(nameOf(issuers, country, "Issuers", onError), "id_country", 0, children = children)
        }
    }

    private fun nameOf(names: Map<String, String>, key: String, dictionary: String, onError: (String) -> Unit): String =
        names[key] ?: key.also { onError("$dictionary dictionary doesn't contain $key") }
}
