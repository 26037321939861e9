/*
 * Shows one recognized identity document as a vertical list of rows built from the IdResultData
 * that onCreate takes from the inherited model. When the session reports RFID support for the
 * document type, onCreate also creates an NfcViewModel and gives it the result. onResume and
 * onNewIntent then pass the NFC lifecycle and any tag intent to that model's passport reader. Rows
 * are added in a fixed order: main text fields, image fields (with a compare-face button after
 * "photo"), forensic checks, forensic text or metric rows, and forensic images.
 */
package com.garretec.vision

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider

import com.garretec.engine.id.CheckField
import com.garretec.engine.id.CheckStatus
import com.garretec.engine.id.IdResultData
import com.garretec.engine.id.ImageField
import com.garretec.engine.id.TextField
import com.garretec.nfc.onNewIntent
import com.garretec.nfc.onResumeActivity

private const val TAG = "myapp.IDResultActivity"

class IDResultActivity : ResultActivity() {
    /**
     * Assigned in onCreate only after init() succeeds; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var result: IdResultData
    /**
     * When true, text and image rows always get the accepted icon. Forensic check and forensic
     * text rows are passed false instead.
     */
    private var isAlwaysAccepted = false

    /**
     * Stays null for document types without RFID, so every NFC call below uses safe calls and does
     * nothing.
     */
    private var nfcModel: NfcViewModel? = null
    private var nfcView: NfcView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // If init() reports failure, no layout is set and no result is read.
        if (!init()) return
        result = model.result as IdResultData
        isAlwaysAccepted = App.settings.getBoolean("always_accepted")

        // ViewModelProvider scopes the NfcViewModel to this activity, so the same instance
        // survives configuration changes.
        if (App.domain!!.session!!.hasRFID(result.getDocType())) {
            nfcModel = ViewModelProvider(this)[NfcViewModel::class.java]
        }
        // Gives the recognition result to the NFC model before any tag can be detected in
        // onNewIntent.
        nfcModel?.setPassportKey(result)

        // The layout must be set before loadIdResultScreen, because that method finds the
        // container and type views by id.
        setContentView(R.layout.activity_id_result)
        setButtonHandlers()

        loadIdResultScreen(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // Attaches the passport reader to this activity each time it resumes, but only when an NFC
        // model and reader exist.
        nfcModel?.passportReader?.also {
            it.onResumeActivity(this)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Log.w(TAG, "onNewIntent $intent")

        nfcModel?.passportReader?.also {
            // The reader's onNewIntent yields an IsoDep or null; only a detected tag is passed on
            // to onPassportTagDetected.
            it.onNewIntent(intent)?.also { isoDep ->
                nfcModel?.onPassportTagDetected(isoDep, this)
            }
        }
    }

    private fun loadIdResultScreen(idResultData: IdResultData) {
        Log.w(
            TAG, "  loadIdResultScreen\n" +
                    "  textFields:              ${idResultData.getTextFields().size}\n" +
                    "  images:                  ${idResultData.getImageFields().size}\n" +
                    "  forensicCheckFields:     ${idResultData.getForensicCheckFields().size}\n" +
                    "  forensicTextFields:      ${idResultData.getForensicTextFields().size}\n" +
                    "  forensicImages:          ${idResultData.getForensicImageFields().size}"
        )

        val container: ViewGroup = findViewById(R.id.idResultScreen)
        findViewById<TextView>(R.id.type).text = idResultData.getDocType()

        nfcModel?.also {
            nfcView = NfcView(it, container, this)
        }

        // Puts "face_control" first and orders the other keys by string comparison, so keys name,
        // face_control, birth display as face_control, birth, name.
        idResultData.getTextFields().sortedWith { a, b ->
            when {
                a.getKey() == "face_control" -> -1
                b.getKey() == "face_control" -> 1
                else -> a.getKey().compareTo(b.getKey())
            }
        }.forEach { appendTextFieldRow(it, container, isAlwaysAccepted) }

        // Each image gets its own row; the "photo" image is followed directly by a button that
        // compares that face.
        idResultData.getImageFields().forEach { appendImageFieldRow(it, container, isAlwaysAccepted)
            if (it.getKey() == "photo")
                appendCompareFaceButton(it.getValue(), container)
        }

        idResultData.getForensicCheckFields().forEach { appendCheckFieldRow(it, container, false) }
        idResultData.getForensicTextFields().forEach {
            // Keys containing "__METRICS" use the metric layout, which shows only name and value
            // and has no status icon.
            if (it.getKey().contains("__METRICS"))
                appendMetricRow(it, container)
            else
                appendTextFieldRow(it, container, false) }
        idResultData.getForensicImageFields().forEach { appendImageFieldRow(it, container, isAlwaysAccepted) }
    }

    private fun appendTextFieldRow(textField: TextField, container: ViewGroup, isAlwaysAccepted: Boolean) {
        val row = layoutInflater.inflate(R.layout.result_field_row, null)
        row.findViewById<TextView>(R.id.name).text = textField.getKey()
        row.findViewById<TextView>(R.id.value).text = textField.getValue()
        row.findViewById<ImageView>(R.id.image).visibility = View.GONE
        // For "face_control", acceptance depends on the value: anything except "failed" counts as
        // accepted. Every other field uses its own isAccepted flag.
        val isAccepted = if (textField.getKey() == "face_control") textField.getValue() != "failed" else textField.isAccepted()
        row.findViewById<ImageView>(R.id.accepted).setImageResource(
            if (isAccepted || isAlwaysAccepted) R.drawable.accepted else R.drawable.rejected)
        container.addView(row)
    }

    private fun appendCheckFieldRow(checkField: CheckField, container: ViewGroup, isAlwaysAccepted: Boolean) {
        val row = layoutInflater.inflate(R.layout.result_field_row, null)
        row.findViewById<TextView>(R.id.name).text = checkField.getKey()
        row.findViewById<TextView>(R.id.value).text = ""
        row.findViewById<ImageView>(R.id.image).visibility = View.GONE
        // The when covers every CheckStatus, and UNDEFINED shows the same rejected icon as FAILED.
        row.findViewById<ImageView>(R.id.accepted).setImageResource(
            when (checkField.getValue()) {
                CheckStatus.PASSED -> R.drawable.accepted
                CheckStatus.FAILED -> R.drawable.rejected
                CheckStatus.UNDEFINED -> R.drawable.rejected
            }
        )
        container.addView(row)
    }

    private fun appendImageFieldRow(imageField: ImageField, container: ViewGroup, isAlwaysAccepted: Boolean) {
        val row = layoutInflater.inflate(R.layout.result_field_row, null)
        row.findViewById<TextView>(R.id.name).text = imageField.getKey()
        // Image rows hide the text value and show the bitmap in its place.
        row.findViewById<TextView>(R.id.value).visibility = View.GONE
        row.findViewById<ImageView>(R.id.image).setImageBitmap(imageField.getValue())
        row.findViewById<ImageView>(R.id.accepted).setImageResource(
            if (imageField.isAccepted() || isAlwaysAccepted) R.drawable.accepted else R.drawable.rejected)
        container.addView(row)
    }

    private fun appendMetricRow(field: TextField, container: ViewGroup) {
        val row = layoutInflater.inflate(R.layout.metric_row, null)
        row.findViewById<TextView>(R.id.name).text = field.getKey()
        row.findViewById<TextView>(R.id.value).text = field.getValue()
        container.addView(row)
    }

    private fun appendCompareFaceButton(face: Bitmap, container: ViewGroup) {
        val row = layoutInflater.inflate(R.layout.compare_face_button, null)
        // Each click opens CompareActivity with the bitmap captured when the row was built.
        row.findViewById<Button>(R.id.face).setOnClickListener {
            Log.d(TAG, "Compare face button click")
            CompareActivity.start(this, face)
        }
        container.addView(row)
    }
}
