/*
 * Stand-in for the recognition SDK (which cannot be had here): a video-authentication session.
 * Every frame is read for the ID document as IdRecognizer says (reported through the ID
 * feedback). The steps: "show_document" until a document was found, then "turn_left",
 * "turn_right" and "blink", each completed by a frame that differs from the previous face frame
 * (see Grey). When all are done the session ends authenticated; when PATIENCE frames pass on one
 * step, it ends not authenticated. At the end the result gets the forensic check
 * "video_authentication" (Passed or Failed) and both feedbacks hear SessionEnded.
 */
package com.garretec.id;

import com.garretec.common.Image;

public class IdVideoAuthenticationSession {
    static final String[] STEPS = {"show_document", "turn_left", "turn_right", "blink"};

    private final IdSessionSettings settings;
    private final IdVideoAuthenticationFeedback vaFeedback;
    private final IdFeedback idFeedback;
    private IdResult document = IdResult.Empty();
    private double[] previous;
    private int step = 0;
    private int framesOnStep = 0;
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
        framesOnStep++;
        double[] grid = Grey.Grid(image);
        boolean blank = Grey.IsBlank(grid);
        if (step == 0 ? document.GetIsTerminal() : !blank && previous != null && Grey.Differ(previous, grid)) {
            step++;
            framesOnStep = 0;
        }
        previous = blank ? null : grid;
        if (step == STEPS.length || framesOnStep >= IdFaceSession.PATIENCE) {
            ended = true;
            document = document.WithCheck("video_authentication",
                    step == STEPS.length ? IdCheckStatus.IdCheckStatus_Passed : IdCheckStatus.IdCheckStatus_Failed);
        }
        if (idFeedback != null) idFeedback.ResultReceived(document);
        String instruction = ended ? "" : STEPS[step];
        if (!instruction.equals(shown)) {
            shown = instruction;
            if (vaFeedback != null) vaFeedback.InstructionReceived(instruction);
        }
        if (ended) {
            if (idFeedback != null) idFeedback.SessionEnded();
            if (vaFeedback != null) vaFeedback.SessionEnded();
        }
    }

    public void delete() {
        document = IdResult.Empty();
    }
}
