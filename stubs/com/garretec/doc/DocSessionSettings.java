/* Stand-in for the recognition SDK: document session settings (see common.BundleSettings). */
package com.garretec.doc;

import com.garretec.common.BundleSettings;

import org.json.JSONObject;

public class DocSessionSettings extends BundleSettings {
    DocSessionSettings(byte[] bundle) {
        super(bundle);
    }

    DocSessionSettings(DocSessionSettings other) {
        super(other);
    }

    /** An unknown type throws IllegalArgumentException. */
    public DocDocumentInfo GetDocumentInfo(String type) {
        JSONObject info = DocumentInfo(type);
        return new DocDocumentInfo(info.optString("name"), info.optBoolean("multipage"), DocumentFields(type));
    }
}
