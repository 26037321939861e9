/*
 * Stand-in for the recognition SDK: the document engine, made from the document bundle (see
 * common.BundleSettings); its sessions read documents from QR codes. Signatures are not checked.
 */
package com.garretec.doc;

public class DocEngine {
    private final DocSessionSettings defaults;

    private DocEngine(DocSessionSettings defaults) {
        this.defaults = defaults;
    }

    /** Reads the bundle; an unreadable one throws IllegalArgumentException. */
    public static DocEngine Create(byte[] bundle) {
        return new DocEngine(new DocSessionSettings(bundle));
    }

    public DocSessionSettings CreateSessionSettings() {
        return new DocSessionSettings(defaults);
    }

    public DocSession SpawnSession(DocSessionSettings settings, String signature) {
        return new DocSession(new DocSessionSettings(settings));
    }
}
