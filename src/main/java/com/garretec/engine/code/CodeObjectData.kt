/*
 * Groups a code object's type string, its fields and an optional bitmap.
 */
package com.garretec.engine.code

import android.graphics.Bitmap

data class CodeObjectData (
    val type: String,
    val fields: List<CodeObjectField>,
    val image: Bitmap?
)
