/*
 * Bundles a scene id with its quad points and a bounding Rect.
 */
package com.garretec.engine

import android.graphics.Rect

data class Geometry(
    val sceneId: Int,
    val points: List<QuadPoint>,
    val bounds: Rect
)
