/*
 * The NFC row of an ID result: shows the NfcViewModel's state (hold the document to the phone,
 * reading, the check's result or an error).
 */
package com.garretec.vision

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class NfcView(model: NfcViewModel, container: ViewGroup, activity: AppCompatActivity) {
    init {
        val row = activity.layoutInflater.inflate(R.layout.nfc_row, container, false)
        val status = row.findViewById<TextView>(R.id.nfcStatus)
        model.state.observe(activity) { status.text = it }
        container.addView(row)
    }
}
