/*
 * Describes one field by key and optional name, with confidence, acceptance flag, attributes and
 * geometries.
 */
package com.garretec.engine.doc

import com.garretec.engine.Geometry

data class FieldInfo(
    val key: String,
    val name: DocName?,
    val confidence: Double,
    val isAccepted: Boolean,
    val attributes: Map<String, String>,
    val geometries: List<Geometry>,
)
