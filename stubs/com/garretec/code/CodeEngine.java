/*
 * Stand-in for the recognition SDK: the code engine, made from the code bundle (JSON whose "options"
 * are the default session settings); its sessions decode codes with ZXing. Signatures are not checked.
 */
package com.garretec.code;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CodeEngine {
    private final Map<String, String> defaults = new LinkedHashMap<>();

    private CodeEngine() {
    }

    /** Reads the bundle; an unreadable one throws IllegalArgumentException. */
    public static CodeEngine Create(byte[] bundle) {
        CodeEngine engine = new CodeEngine();
        try {
            JSONObject options = new JSONObject(new String(bundle, StandardCharsets.UTF_8)).getJSONObject("options");
            options.keys().forEachRemaining(key -> engine.defaults.put(key, options.optString(key)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("unreadable bundle: " + e.getMessage(), e);
        }
        return engine;
    }

    public CodeEngineSessionSettings GetDefaultSessionSettings() {
        return new CodeEngineSessionSettings(defaults);
    }

    public CodeEngineSession SpawnSession(CodeEngineSessionSettings settings, String signature,
                                          CodeEngineWorkflowFeedback workflowFeedback,
                                          CodeEngineVisualizationFeedback visualizationFeedback) {
        return new CodeEngineSession(new CodeEngineSessionSettings(settings.options), visualizationFeedback);
    }
}
