/*
 * Stand-in for the recognition SDK: the ID engine, made from the ID bundle (see common.BundleSettings);
 * spawns recognition, video-authentication and face sessions. Signatures are not checked.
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

    /** Starts in the bundle's "vauth" mode. */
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

    /** Face session settings (the stand-in reads none). */
    public static final class IdFaceSessionSettings {
        IdFaceSessionSettings() {
        }
    }
}
