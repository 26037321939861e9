/*
 * Stand-in for the recognition SDK (which cannot be had here): an ID recognition session. Each
 * frame is read as IdRecognizer says; the current result is the latest document found (an empty
 * one, type "", until then) and is terminal once a document was found.
 */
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
        if (feedback != null) feedback.ResultReceived(current);
        if (current.GetIsTerminal() && !ended) {
            ended = true;
            if (feedback != null) feedback.SessionEnded();
        }
        return current;
    }

    public void delete() {
        current = IdResult.Empty();
    }
}
