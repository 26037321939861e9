/*
 * Stand-in for the recognition SDK (which cannot be had here): the code engine. It is created
 * from the code bundle (plain JSON whose "options" are the default session settings, among them
 * "<kind>.enabled" for each kind it reads) and spawns sessions that decode codes with ZXing.
 * The signature is taken as given: the maker's signatures cannot be checked here.
 */
package com.garretec.code;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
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
            for (Iterator<String> it = options.keys(); it.hasNext(); ) {
                String key = it.next();
                engine.defaults.put(key, options.getString(key));
            }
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
