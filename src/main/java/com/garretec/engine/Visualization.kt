/*
 * Bundles nullable flows of quad frames and instruction text.
 */
package com.garretec.engine

import kotlinx.coroutines.flow.Flow

data class Visualization(
    val quadsPrimary: Flow<QuadFrame>?,
    val quadsSecondary: Flow<QuadFrame>?,
    val instruction: Flow<String>?,
)
