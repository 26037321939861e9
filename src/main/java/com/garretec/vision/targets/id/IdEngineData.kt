package com.garretec.vision.targets.id

/**
 * An ID list entry before it becomes a UniListItem: a group when it has children, otherwise a
 * target (mode, mask). icon is a name for Model.getItemIcon.
 */
class IdItem(
    val name: String,
    val icon: String,
    val priority: Int,
    val mode: String = "",
    val mask: String = "",
    val children: List<IdItem>? = null,
)

/** A country's document types in the default mode, and whether it has a single-shot engine. */
class IdCountry(val docTypes: List<String>, val hasExpiredOcrMode: Boolean)

object IdEngineData {
    /** Modes that find the document type themselves: "any..." modes and video authentication. */
    fun isAutoselectionMode(mode: String): Boolean = mode.startsWith("any") || mode == "vauth"

    /**
     * Countries by issuer code (the internal engines are named by issuer), with their document
     * types; those among countriesWithExpiredOcrModes also run in the "singleshot" mode.
     */
    fun makeCountryList(countries: Map<String, List<String>>, countriesWithExpiredOcrModes: List<String>): Map<String, IdCountry> =
        countries.mapValues { (country, docTypes) -> IdCountry(docTypes, country in countriesWithExpiredOcrModes) }
}
