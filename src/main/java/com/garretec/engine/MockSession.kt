package com.garretec.engine

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow

/**
 * Implements Session with no behaviour: every flow is null, the settings are empty, and
 * processImage and delete do nothing.
 */
class MockSession(): Session {
    override val quadsPrimary: Flow<Set<Quad>>?
        get() = null

    override val quadsSecondary: Flow<Set<Quad>>?
        get() = null

    override val instruction: Flow<String>?
        get() = null

    override val sessionSettings: Map<String, String>
        get() = emptyMap()

    /**
     * Reports the session as already ended and as needing a selfie check, so callers that branch
     * on these flags take those branches.
     */
    override val isSelfieCheckRequired: Boolean
        get() = true

    override val isEnded: Boolean
        get() = true

    override fun delete() {
    }

    override fun processImage(bitmap: Bitmap) {
    }

}
