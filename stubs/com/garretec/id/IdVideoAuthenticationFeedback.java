/*
 * Stand-in for the recognition SDK (which cannot be had here): what a video-authentication session
 * reports: the instruction code to show whenever it changes ("show_document", "turn_left",
 * "turn_right", "blink"; "" at the end), and SessionEnded once it has ended.
 */
package com.garretec.id;

public interface IdVideoAuthenticationFeedback {
    void InstructionReceived(String instruction);

    void SessionEnded();
}
