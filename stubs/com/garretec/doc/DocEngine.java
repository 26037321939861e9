/*
 * Stand-in for the recognition SDK (which cannot be had here): the document engine. It is
 * created from the document bundle (plain JSON: modes, internal engines and their document types,
 * document infos; see common.BundleSettings) and spawns sessions reading documents from QR codes.
 * The signature is taken as given: the maker's signatures cannot be checked here.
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
