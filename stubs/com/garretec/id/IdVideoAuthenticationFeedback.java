/* Stand-in for the recognition SDK: a video-authentication session's instruction on each change ("" at the end) and its end. */
package com.garretec.id;

public interface IdVideoAuthenticationFeedback {
    void InstructionReceived(String instruction);

    void SessionEnded();
}
