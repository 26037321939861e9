/*
 * Stand-in for the recognition SDK (which cannot be had here): the ID engine. It is created from
 * the ID bundle (plain JSON: modes, internal engines and their document types, document infos; see
 * common.BundleSettings) and spawns recognition, video-authentication and face sessions.
 * The signature is taken as given: the maker's signatures cannot be checked here.
 */
package com.garretec.id;

public class IdEngine {
    private final IdSessionSettings defaults;

    private IdEngine(IdSessionSettings defaults) {
        this.defaults = defaults;
    }

    /** Reads the bundle; an unreadable one throws IllegalArgumentException. */
    public static IdEngine Create(byte[] bundle) {
        return new IdEngine(new IdSessionSettings(bundle));
    }

    public IdSessionSettings CreateSessionSettings() {
        return new IdSessionSettings(defaults);
    }

    public IdSession SpawnSession(IdSessionSettings settings, String signature, IdFeedback feedback) {
        return new IdSession(new IdSessionSettings(settings), feedback);
    }

    public IdVideoAuthenticationSessionSettings CreateVideoAuthenticationSessionSettings() {
        IdVideoAuthenticationSessionSettings settings = new IdVideoAuthenticationSessionSettings(defaults);
        settings.SetCurrentMode("vauth");
        return settings;
    }

    public IdVideoAuthenticationSession SpawnVideoAuthenticationSession(IdVideoAuthenticationSessionSettings settings, String signature,
                                                                       IdVideoAuthenticationFeedback vaFeedback, IdFeedback idFeedback) {
        return new IdVideoAuthenticationSession(new IdSessionSettings(settings), vaFeedback, idFeedback);
    }

    public IdFaceSessionSettings CreateFaceSessionSettings() {
        return new IdFaceSessionSettings();
    }

    public IdFaceSession SpawnFaceSession(IdFaceSessionSettings settings, String signature) {
        return new IdFaceSession();
    }
}
