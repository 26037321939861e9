/*
 * Renders a document result as HTML, with the captured scene bitmaps attached, and keeps it with the
 * pages for a PDF.
 */
package com.garretec.vision.domain

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.garretec.doc.DocResult
import com.garretec.doc.DocSessionSettings
import com.garretec.engine.doc.fillNames
import com.garretec.engine.doc.parse
import com.garretec.vision.App
import java.io.ByteArrayOutputStream

internal fun makeHtml(r: DocResult, sessionSettings: DocSessionSettings, scenes: List<Bitmap>) : String {
    try {
        return parse(r)
            .fillNames(sessionSettings)
            .copy(scenes = scenes)
            .toHtml(App.instance)
    } catch (e : java.lang.Exception) {
        // Any exception from parsing or rendering is returned as an error page showing its text
        // instead of being thrown.
        return "<html><body><h1>ERROR:</h1>$e</body></html>"
    }
}

class DocResultStorage {
    var html: String = ""
        private set
    private var pages: List<Bitmap> = emptyList()
    private var texts: List<String> = emptyList()
    private var colourLayerPDF = false

    fun addResult(result: DocResult, mode: String, docSettings: DocSessionSettings, scenes: List<Bitmap>, embedTextPDF: Boolean, colourLayerPDF: Boolean) {
        html = makeHtml(result, docSettings, scenes)
        pages = scenes.toList()
        texts = if (embedTextPDF) parse(result).documents.flatMap { d -> d.texts.values.map { "${it.info.key}: ${it.value}" } } else emptyList()
        this.colourLayerPDF = colourLayerPDF
    }

    /** A page per scene (in grey unless colourLayerPDF), then the fields' text when embedTextPDF. */
    val pdfResultBytes: ByteArray
        get() {
            val pdf = PdfDocument()
            val paint = Paint()
            if (!colourLayerPDF) paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            pages.forEachIndexed { i, scene ->
                val page = pdf.startPage(PdfDocument.PageInfo.Builder(scene.width, scene.height, i + 1).create())
                page.canvas.drawBitmap(scene, 0f, 0f, paint)
                pdf.finishPage(page)
            }
            if (texts.isNotEmpty()) {
                val page = pdf.startPage(PdfDocument.PageInfo.Builder(595, 842, pages.size + 1).create())
                texts.forEachIndexed { line, text -> page.canvas.drawText(text, 40f, 40f + 20f * line, Paint()) }
                pdf.finishPage(page)
            }
            return ByteArrayOutputStream().also { pdf.writeTo(it); pdf.close() }.toByteArray()
        }
}
