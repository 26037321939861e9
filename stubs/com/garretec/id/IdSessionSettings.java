/*
 * Stand-in for the recognition SDK: ID session settings (see common.BundleSettings);
 * "common.extractTemplateImages" = "true" makes sessions return the "photo" image field.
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

    public static final class IdDocumentInfo {
        private final int rfid;

        IdDocumentInfo(int rfid) {
            this.rfid = rfid;
        }

        /** 1 when the type carries an RFID chip, else 0. */
        public int HasRFID() {
            return rfid;
        }
    }
}
