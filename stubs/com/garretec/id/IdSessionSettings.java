/*
 * Stand-in for the recognition SDK (which cannot be had here): ID session settings: options,
 * current mode, enabled document types and what the bundle supports (see common.BundleSettings).
 * Option "common.extractTemplateImages" = "true" makes sessions return the "photo" image field.
 */
package com.garretec.id;

import com.garretec.common.BundleSettings;

public class IdSessionSettings extends BundleSettings {
    IdSessionSettings(byte[] bundle) {
        super(bundle);
    }

    IdSessionSettings(IdSessionSettings other) {
        super(other);
    }

    /** An unknown type throws IllegalArgumentException. */
    public IdDocumentInfo GetDocumentInfo(String type) {
        return new IdDocumentInfo(DocumentInfo(type).optBoolean("rfid") ? 1 : 0);
    }
}
