/*
 * Receives the code engine's quads for each processed frame: the found objects' quads go to
 * quadsPrimary, the regions of interest to quadsRoi.
 */
package com.garretec.engine.code

import com.garretec.code.CodeEngineVisualizationFeedback
import com.garretec.common.Polygon
import com.garretec.engine.Quad
import com.garretec.engine.toQuad
import kotlinx.coroutines.flow.MutableStateFlow

class CodeCallback(
    val quadsPrimary: MutableStateFlow<Set<Quad>> = MutableStateFlow(emptySet()),
    val quadsRoi: MutableStateFlow<Set<Quad>> = MutableStateFlow(emptySet()),
) : CodeEngineVisualizationFeedback {
    override fun ObjectQuadsReceived(quads: List<Polygon>) {
        quadsPrimary.value = quads.map { it.toQuad() }.toSet()
    }

    override fun RoiQuadsReceived(quads: List<Polygon>) {
        quadsRoi.value = quads.map { it.toQuad() }.toSet()
    }
}
