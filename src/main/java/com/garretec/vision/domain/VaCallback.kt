/*
 * Receives what a video-authentication session reports: each instruction code is shown through
 * the instruction flow as its dictionary text (the code itself when the dictionary has none), and
 * the end of the session is kept in sessionEnded.
 */
package com.garretec.vision.domain

import com.garretec.id.IdVideoAuthenticationFeedback
import kotlinx.coroutines.flow.MutableStateFlow

class VaCallback(
    private val instruction: MutableStateFlow<String>,
    private val dictionary: Map<String, String>,
) : IdVideoAuthenticationFeedback {
    var sessionEnded = false
        private set

    override fun InstructionReceived(instruction: String) {
        this.instruction.value = dictionary[instruction] ?: instruction
    }

    override fun SessionEnded() {
        sessionEnded = true
    }
}
