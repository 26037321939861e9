/*
 * The user's settings, kept in SharedPreferences; every key read has a default.
 */
package com.garretec.utils

import android.content.Context

/**
 * Every getter reads the "settings" preferences file and falls back on the defaults map below.
 */
class Settings(context: Context) {
    private val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * The key must have a default of the matching type: a missing default casts null to a non-null
     * type and throws, and a default of another type throws ClassCastException.
     */
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, defaults[key] as Boolean)

    /**
     * The !! holds because the default passed in is never null.
     */
    fun getString(key: String): String = prefs.getString(key, defaults[key] as String)!!

    fun getInt(key: String): Int = prefs.getInt(key, defaults[key] as Int)

    @Suppress("UNCHECKED_CAST")
    fun getStringSet(key: String): Set<String> = prefs.getStringSet(key, defaults[key] as Set<String>)!!

    /**
     * With nothing saved, "maxBarcode" gives "1".
     */
    fun getIntAsString(key: String): String = getInt(key).toString()

    fun getBooleanAsString(key: String): String = getBoolean(key).toString()

    /**
     * Sorting makes equal sets give equal strings: the default barcode set gives "PDF417|QR_CODE".
     */
    fun getStringSetAsString(key: String): String = getStringSet(key).sorted().joinToString("|")

    /** Saves a Boolean, String, Int or Set<String> value. */
    @Suppress("UNCHECKED_CAST")
    fun setAndSave(key: String, value: Any, context: Context) {
        // Writes to the same file NAME as the prefs field, so the getters see what is saved here.
        val editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
        // Picks the writer by runtime type; a value of any other type, such as a Long, is stored
        // as its toString text.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    companion object {
        private const val NAME = "settings"

        private val defaults = mapOf(
            "isFirstLaunch" to true,
            "always_accepted" to false,
            "extractFaceImages" to false,
            "estimateFaceEmotions" to false,
            "computeMetrics" to false,
            "ignoreInternalTerminality" to false,
            "fullImageOutput" to false,
            "embedTextPDF" to false,
            "colourLayerPDF" to false,
            "rosTimeout" to 5,       // seconds
            "sessionTimeout" to 10,  // seconds
            "roimode" to "focused",
            "effortMode" to "normal",
            "maxBarcode" to 1,
            "barcode_types" to setOf("PDF417", "QR_CODE"),
        )
    }
}
