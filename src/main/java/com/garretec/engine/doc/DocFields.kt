/*
 * A document's or field's display name, and the text, table and image fields of a document.
 */
package com.garretec.engine.doc

import android.graphics.Bitmap

data class DocName(val name: String)

data class TextField(val info: FieldInfo, val value: String)

data class TableField(val info: FieldInfo, val rows: List<List<String>>)

data class ImageField(val info: FieldInfo, val image: Bitmap)
