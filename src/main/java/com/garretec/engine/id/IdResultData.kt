/*
 * A recognised ID document as the result screen shows it: its type, text and image fields and the
 * forensic checks, texts and images.
 */
package com.garretec.engine.id

import android.graphics.Bitmap

/**
 * Read-only snapshot of one result; each list keeps the order IdCallback.saveResult read from the
 * engine's iterators, and callers read it only through the get-style accessors.
 */
class IdResultData(
    private val docType: String,
    private val textFields: List<TextField>,
    private val imageFields: List<ImageField>,
    private val forensicCheckFields: List<CheckField>,
    private val forensicTextFields: List<TextField>,
    private val forensicImageFields: List<ImageField>,
) {
    fun getDocType() = docType
    fun getTextFields() = textFields
    fun getImageFields() = imageFields
    fun getForensicCheckFields() = forensicCheckFields
    fun getForensicTextFields() = forensicTextFields
    fun getForensicImageFields() = forensicImageFields
}

/**
 * The key is the engine's field name; accepted copies the engine's IsAccepted flag, except for the
 * process time metric, where it is always true.
 */
class TextField(private val key: String, private val value: String, private val accepted: Boolean) {
    fun getKey() = key
    fun getValue() = value
    fun isAccepted() = accepted
}

class ImageField(private val key: String, private val value: Bitmap, private val accepted: Boolean) {
    fun getKey() = key
    fun getValue() = value
    fun isAccepted() = accepted
}

/**
 * The value is the engine's check status already mapped to CheckStatus.
 */
class CheckField(private val key: String, private val value: CheckStatus) {
    fun getKey() = key
    fun getValue() = value
}

/**
 * UNDEFINED stands for any engine status that is neither passed nor failed.
 */
enum class CheckStatus { PASSED, FAILED, UNDEFINED }
