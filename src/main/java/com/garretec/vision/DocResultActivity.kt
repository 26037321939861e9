/*
 * Shows the outcome of a document recognition session. After the base class's init() succeeds, it
 * reads the shared model's result and session as document-specific types, lays out the page, and
 * decides whether an add-page button appears. It then renders the result's HTML in a WebView. The
 * add-page button appears only for multipage documents; it keeps the session alive and closes this
 * screen so another page can be added to the same session.
 */
package com.garretec.vision

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.core.content.FileProvider
import com.garretec.doc.DocDocumentInfo
import com.garretec.vision.domain.DocResultStorage
import com.garretec.vision.domain.DocUniSession
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DocResultActivity : ResultActivity() {

    private lateinit var result: DocResultStorage
    private lateinit var session: DocUniSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // If init() fails, onCreate returns before the lateinit fields and the layout are set, so
        // no later step may run or touch them.
        if (!init())
            return
        // Both casts throw ClassCastException if the model holds a result or session of another
        // kind.
        result = model.result as DocResultStorage
        session = model.session as DocUniSession
        val documentInfo: DocDocumentInfo? = session.documentInfo
        setContentView(R.layout.activity_doc_result)
        setButtonHandlers()

        val addPageButton = findViewById<Button>(R.id.add_page)
        // With no document info, the session cannot say whether more pages are expected, so the
        // button is hidden as in the single-page case.
        if(documentInfo != null) {
            val isMultiPage = documentInfo.GetDocumentMultipageInfo()
            Log.d(TAG, "onCreate, isMultiPage: $isMultiPage")
            if (isMultiPage) {
                addPageButton.setOnClickListener {
                    // Clearing this flag stops the session from being deleted when this activity
                    // finishes, so the next page joins the same session.
                    model.deleteSessionOnExit = false
                    finish()
                }
            } else {
                addPageButton.visibility = View.GONE
            }
        } else {
            addPageButton.visibility = View.GONE
        }
        val btn = findViewById<Button>(R.id.open_pdf)
        if (true) {
            btn.visibility = View.GONE
        } else {
            btn.setOnClickListener {
                // Share the PDF document
                val file = File(baseContext.cacheDir, "doc.pdf")
                try {
                    with(FileOutputStream(file)) {
                        write(result.pdfResultBytes)
                        flush()
                        close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                Log.e("SDR_RESULT_ACTIVITY", (baseContext.cacheDir).toString())
                val uri = FileProvider.getUriForFile(this, "com.garretec.sebeta.provider",
                    file)
                Log.e("SDR_RESULT_ACTIVITY", uri.toString())

                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "application/pdf"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(intent, "Share"))
                file.deleteOnExit()
            }
        }

        val webview = findViewById<WebView>(R.id.html)
        // Consuming long clicks and disabling them stops text selection and the context menu on
        // the rendered result.
        webview.setOnLongClickListener { true }
        webview.isLongClickable = false
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webview.settings.builtInZoomControls = true
        webview.settings.displayZoomControls = false
        webview.settings.javaScriptEnabled = true
        // The HTML is passed as a string with a null base URL, so any relative reference inside it
        // has no base to resolve against.
        webview.loadDataWithBaseURL(null, result.html, "text/html", "utf-8", null)
    }

    companion object {
        private const val TAG = "myapp.SDRResultActivity"
    }
}
