/*
 * The quadrangles of the document an ID result holds, to draw over the preview.
 */
package com.garretec.vision.domain

import com.garretec.engine.Quad
import com.garretec.engine.toQuad
import com.garretec.id.IdResult

fun quadsByIdResult(result: IdResult): Set<Quad> =
    (0 until result.GetTemplateQuadsCount()).map { result.GetTemplateQuad(it).toQuad() }.toSet()
