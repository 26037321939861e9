/* Stand-in for the recognition SDK: an ID session: the latest document found (see IdRecognizer), terminal once there is one. */
package com.garretec.id;

import com.garretec.common.Image;

public class IdSession {
    private final IdSessionSettings settings;
    private final IdFeedback feedback;
    private IdResult current = IdResult.Empty();
    private boolean ended = false;

    IdSession(IdSessionSettings settings, IdFeedback feedback) {
        this.settings = settings;
        this.feedback = feedback;
    }

    public IdResult Process(Image image) {
        IdResult found = IdRecognizer.Recognize(settings, image, feedback);
        if (found != null) current = found;
        feedback.ResultReceived(current);
        if (current.GetIsTerminal() && !ended) {
            ended = true;
            feedback.SessionEnded();
        }
        return current;
    }

    public void delete() {
        current = IdResult.Empty();
    }
}
