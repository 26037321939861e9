/*
 * Settings screen opened by Model.showSettings: a switch per boolean option, saved at once, and a
 * text field per number, text and code-type option (types comma-separated), saved when the screen
 * pauses. Each row is labelled with its settings key.
 */
package com.garretec.vision

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {
    private val savers = mutableListOf<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = App.settings
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        for (key in BOOLEAN_KEYS) list.addView(CheckBox(this).apply {
            text = key
            isChecked = settings.getBoolean(key)
            setOnCheckedChangeListener { _, checked -> settings.setAndSave(key, checked, this@SettingsActivity) }
        })
        for (key in INT_KEYS) addField(list, key, settings.getIntAsString(key)) { it.toIntOrNull() }
        for (key in STRING_KEYS) addField(list, key, settings.getString(key)) { it }
        addField(list, "barcode_types", settings.getStringSet("barcode_types").joinToString(",")) { text ->
            text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    /** Adds a labelled field; on pause its text, converted by parse, is saved unless parse gives null. */
    private fun addField(list: LinearLayout, key: String, value: String, parse: (String) -> Any?) {
        list.addView(TextView(this).apply { text = key })
        val field = EditText(this).apply { setText(value); isSingleLine = true }
        list.addView(field)
        savers.add { parse(field.text.toString())?.let { App.settings.setAndSave(key, it, this) } }
    }

    override fun onPause() {
        super.onPause()
        savers.forEach { it() }
    }

    companion object {
        private val BOOLEAN_KEYS = listOf(
            "always_accepted", "extractFaceImages", "estimateFaceEmotions", "computeMetrics",
            "ignoreInternalTerminality", "fullImageOutput", "embedTextPDF", "colourLayerPDF",
        )
        private val INT_KEYS = listOf("rosTimeout", "sessionTimeout", "maxBarcode")
        private val STRING_KEYS = listOf("roimode", "effortMode")
    }
}
