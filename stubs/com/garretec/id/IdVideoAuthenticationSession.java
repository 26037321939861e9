/*
 * Stand-in for the recognition SDK: video authentication: "show_document" until IdRecognizer finds one,
 * however long that takes, then face steps as in IdFaceSession (a face step that takes Grey.PATIENCE
 * frames fails the session); the end adds the check "video_authentication" to the result.
 */
package com.garretec.id;

import com.garretec.common.Image;

public class IdVideoAuthenticationSession {
    private static final String[] STEPS = {"show_document", "turn_left", "turn_right", "blink"};

    private final IdSessionSettings settings;
    private final IdVideoAuthenticationFeedback vaFeedback;
    private final IdFeedback idFeedback;
    private final Grey.Steps steps = new Grey.Steps();
    private IdResult document = IdResult.Empty();
    private String shown;
    private boolean ended = false;

    IdVideoAuthenticationSession(IdSessionSettings settings, IdVideoAuthenticationFeedback vaFeedback, IdFeedback idFeedback) {
        this.settings = settings;
        this.vaFeedback = vaFeedback;
        this.idFeedback = idFeedback;
    }

    public void ProcessFrame(Image image) {
        if (ended) return;
        IdResult found = IdRecognizer.Recognize(settings, image, idFeedback);
        if (found != null) document = found;
        steps.Add(image, steps.step == 0 ? document.GetIsTerminal() : null);
        if (steps.step == STEPS.length || steps.step > 0 && steps.framesOnStep >= Grey.PATIENCE) {
            ended = true;
            document = document.WithCheck("video_authentication",
                    steps.step == STEPS.length ? IdCheckStatus.IdCheckStatus_Passed : IdCheckStatus.IdCheckStatus_Failed);
        }
        idFeedback.ResultReceived(document);
        String instruction = ended ? "" : STEPS[steps.step];
        if (!instruction.equals(shown)) {
            shown = instruction;
            vaFeedback.InstructionReceived(instruction);
        }
        if (ended) {
            idFeedback.SessionEnded();
            vaFeedback.SessionEnded();
        }
    }

    public void delete() {
        document = IdResult.Empty();
    }
}
