/*
 * Holds one recognised document's id, type, optional name, attributes, and named text, table and
 * image fields.
 */
package com.garretec.engine.doc

data class DocumentData(
    val id: Int,
    val type: String,
    val name: DocName?,
    val attributes: Map<String, String>,
    val texts: Map<String, TextField>,
    val tables: Map<String, TableField>,
    val images: Map<String, ImageField>
)
