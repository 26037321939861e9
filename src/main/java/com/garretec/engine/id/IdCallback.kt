/*
 * Receives what an ID session reports: detection and segmentation quads go to their state flows,
 * the latest result is kept in idResult and the end of the session in isSessionEnded. saveResult
 * gives the kept result as the result screen shows it.
 */
package com.garretec.engine.id

import com.garretec.common.Polygon
import com.garretec.engine.Quad
import com.garretec.engine.toQuad
import com.garretec.id.IdCheckStatus
import com.garretec.id.IdFeedback
import com.garretec.id.IdImageFieldsMapIterator
import com.garretec.id.IdResult
import com.garretec.id.IdTextFieldsMapIterator
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The engine calls the feedback methods below; each quad report replaces the whole set in its
 * StateFlow, so collectors see only the latest set, and an equal set emits nothing new.
 */
class IdCallback(
    val quadsDetection: MutableStateFlow<Set<Quad>> = MutableStateFlow(emptySet()),
    val quadsSegmentation: MutableStateFlow<Set<Quad>> = MutableStateFlow(emptySet()),
) : IdFeedback {
    /**
     * Each ResultReceived overwrites this, so only the most recent result is kept.
     */
    var idResult: IdResult? = null
        private set
    /**
     * Set to true by SessionEnded and never reset in this class.
     */
    var isSessionEnded = false
        private set

    override fun DetectionReceived(quads: List<Polygon>) {
        // Converting to a Set drops quads whose points are all equal.
        quadsDetection.value = quads.map { it.toQuad() }.toSet()
    }

    override fun SegmentationReceived(quads: List<Polygon>) {
        quadsSegmentation.value = quads.map { it.toQuad() }.toSet()
    }

    override fun ResultReceived(result: IdResult) {
        idResult = result
    }

    override fun SessionEnded() {
        isSessionEnded = true
    }

    /** The kept result (null before any), with the last frame's processing time as a metric. */
    fun saveResult(processTime: Long): IdResultData? {
        // Returns null while no result has been received.
        val r = idResult ?: return null
        val checks = mutableListOf<CheckField>()
        val it = r.ForensicCheckFieldsBegin()
        while (!it.Equals(r.ForensicCheckFieldsEnd())) {
            // Any status other than passed or failed is shown as UNDEFINED.
            val status = when (it.GetValue().GetValue()) {
                IdCheckStatus.IdCheckStatus_Passed -> CheckStatus.PASSED
                IdCheckStatus.IdCheckStatus_Failed -> CheckStatus.FAILED
                else -> CheckStatus.UNDEFINED
            }
            checks.add(CheckField(it.GetKey(), status))
            it.Advance()
        }
        // The process time is appended as a last forensic text field, always accepted: a
        // processTime of 42 gives the value "42 ms".
        return IdResultData(
            r.GetDocumentType(),
            textFields(r.TextFieldsBegin(), r.TextFieldsEnd()),
            imageFields(r.ImageFieldsBegin(), r.ImageFieldsEnd()),
            checks,
            textFields(r.ForensicTextFieldsBegin(), r.ForensicTextFieldsEnd()) +
                TextField("process_time__METRICS", "$processTime ms", true),
            imageFields(r.ForensicImageFieldsBegin(), r.ForensicImageFieldsEnd()),
        )
    }

    /**
     * Advances the iterator it is given, so that iterator ends up equal to end and cannot be
     * walked again.
     */
    private fun textFields(it: IdTextFieldsMapIterator, end: IdTextFieldsMapIterator): List<TextField> {
        val fields = mutableListOf<TextField>()
        while (!it.Equals(end)) {
            fields.add(TextField(it.GetKey(), it.GetValue().GetValue(), it.GetValue().IsAccepted()))
            it.Advance()
        }
        return fields
    }

    private fun imageFields(it: IdImageFieldsMapIterator, end: IdImageFieldsMapIterator): List<ImageField> {
        val fields = mutableListOf<ImageField>()
        while (!it.Equals(end)) {
            fields.add(ImageField(it.GetKey(), it.GetValue().GetValue().GetBitmap(), it.GetValue().IsAccepted()))
            it.Advance()
        }
        return fields
    }
}
