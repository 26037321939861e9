/*
 * A document result as the app keeps it: the recognised documents and the captured pages (scenes).
 * parse reads it from the engine's result, fillNames adds the names the session settings give, and
 * toHtml renders it: each document's name with its fields, then the pages.
 */
package com.garretec.engine.doc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.Base64
import com.garretec.doc.DocBaseFieldInfo
import com.garretec.doc.DocResult
import com.garretec.doc.DocSessionSettings
import com.garretec.engine.Geometry
import com.garretec.engine.toQuad
import com.garretec.vision.R
import java.io.ByteArrayOutputStream

/**
 * Holds the recognised documents and page images; toHtml turns them into one self-contained HTML
 * page, escaping every text through html and embedding every bitmap inline through img, so the
 * page loads no other file.
 */
data class DocResultData(val documents: List<DocumentData>, val scenes: List<Bitmap>) {
    fun toHtml(context: Context): String = buildString {
        append("<html><body>")
        for (d in documents) {
            // Before fillNames has run a document's name is null, so the heading falls back to its
            // type string.
            append("<h2>${html(d.name?.name ?: d.type)}</h2><table>")
            for (f in d.texts.values) append("<tr><td>${html(f.info.label)}</td><td>${html(f.value)}</td></tr>")
            // Each table field takes one outer row whose value cell holds a nested table, one row
            // per inner list and one cell per string.
            for (f in d.tables.values) {
                append("<tr><td>${html(f.info.label)}</td><td><table>")
                for (row in f.rows) append("<tr>${row.joinToString("") { "<td>${html(it)}</td>" }}</tr>")
                append("</table></td></tr>")
            }
            // The field table is closed before the images, which follow it as label paragraphs
            // each above a full-width image.
            append("</table>")
            for (f in d.images.values) append("<p>${html(f.info.label)}</p>${img(f.image)}")
        }
        // The pages heading appears only when there is at least one scene; parse always builds the
        // result with an empty scene list.
        if (scenes.isNotEmpty()) append("<h3>${html(context.getString(R.string.engine_doc_pages))}</h3>")
        for (scene in scenes) append(img(scene))
        append("</body></html>")
    }
}

/**
 * Walks the engine's iterators in the same pattern throughout: start at Begin, stop when Equals
 * reports the matching End, and call Advance at the end of each pass.
 */
fun parse(result: DocResult): DocResultData {
    val documents = mutableListOf<DocumentData>()
    val it = result.DocumentsBegin()
    while (!it.Equals(result.DocumentsEnd())) {
        val document = it.GetDocument()
        val attributes = mutableMapOf<String, String>()
        val a = document.AttributesBegin()
        while (!a.Equals(document.AttributesEnd())) {
            // A repeated attribute key keeps only the last value read.
            attributes[a.GetKey()] = a.GetValue()
            a.Advance()
        }
        val texts = mutableMapOf<String, TextField>()
        val t = document.TextFieldsBegin()
        while (!t.Equals(document.TextFieldsEnd())) {
            texts[t.GetKey()] = TextField(fieldInfo(t.GetKey(), t.GetField().GetBaseFieldInfo()), t.GetField().GetValue())
            t.Advance()
        }
        val images = mutableMapOf<String, ImageField>()
        val i = document.ImageFieldsBegin()
        while (!i.Equals(document.ImageFieldsEnd())) {
            images[i.GetKey()] = ImageField(fieldInfo(i.GetKey(), i.GetField().GetBaseFieldInfo()), i.GetField().GetImage().GetBitmap())
            i.Advance()
        }
        // The index is the list size before adding, so documents are numbered 0, 1, 2 in result
        // order; the name stays null and tables empty until filled elsewhere.
        documents.add(DocumentData(documents.size, document.GetAttribute("type"), null, attributes, texts, emptyMap(), images))
        it.Advance()
    }
    return DocResultData(documents, emptyList())
}

/**
 * Derives the bounding box from the field's polygon: points (10,20), (110,22), (108,80), (12,78)
 * give Rect(10, 20, 110, 80), each coordinate truncated by toInt. At least one point is needed,
 * since minOf throws on an empty list.
 */
private fun fieldInfo(key: String, info: DocBaseFieldInfo): FieldInfo {
    val points = info.GetGeometry().toQuad().points
    val bounds = Rect(points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(), points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt())
    return FieldInfo(key, null, info.GetConfidence(), info.GetIsAccepted(), emptyMap(), listOf(Geometry(info.GetFrameID(), points, bounds)))
}

/**
 * Returns a copy; each document's info is fetched once by its type, and every text, table and
 * image field takes its display name from that info by its key.
 */
fun DocResultData.fillNames(settings: DocSessionSettings) = copy(documents = documents.map { d ->
    val info = settings.GetDocumentInfo(d.type)
    fun FieldInfo.named() = copy(name = DocName(info.GetFieldName(key)))
    d.copy(
        name = DocName(info.GetDocumentName()),
        texts = d.texts.mapValues { it.value.copy(info = it.value.info.named()) },
        tables = d.tables.mapValues { it.value.copy(info = it.value.info.named()) },
        images = d.images.mapValues { it.value.copy(info = it.value.info.named()) },
    )
})

/**
 * Shows the display name once fillNames has set it, otherwise the engine's field key.
 */
private val FieldInfo.label get() = name?.name ?: key

private fun html(text: String) = TextUtils.htmlEncode(text)

/**
 * Encodes the bitmap as JPEG at quality 80; NO_WRAP keeps the base64 text free of line breaks
 * inside the src attribute.
 */
private fun img(bitmap: Bitmap): String {
    val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
    return "<img style=\"width:100%\" src=\"data:image/jpeg;base64,${Base64.encodeToString(jpeg, Base64.NO_WRAP)}\"/>"
}
