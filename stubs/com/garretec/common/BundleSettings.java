/*
 * Stand-in for the recognition SDK: document/ID session settings read from the engine's JSON bundle
 * ("options", "modes": mode -> internal engine -> document types, "documents": type -> info).
 */
package com.garretec.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class BundleSettings {
    private final Map<String, String> options = new LinkedHashMap<>();
    private final Map<String, Map<String, List<String>>> modes = new LinkedHashMap<>();
    private final Map<String, JSONObject> documents = new LinkedHashMap<>();
    private final Set<String> enabled = new LinkedHashSet<>();
    private String currentMode = "default";

    /** Reads a bundle; an unreadable one throws IllegalArgumentException. */
    protected BundleSettings(byte[] bundle) {
        try {
            JSONObject json = new JSONObject(new String(bundle, StandardCharsets.UTF_8));
            JSONObject opts = json.optJSONObject("options"), ms = json.optJSONObject("modes"), docs = json.optJSONObject("documents");
            for (String key : keys(opts)) options.put(key, opts.getString(key));
            for (String mode : keys(ms)) {
                Map<String, List<String>> engines = new LinkedHashMap<>();
                JSONObject es = ms.getJSONObject(mode);
                for (String engine : keys(es)) {
                    JSONArray types = es.getJSONArray(engine);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < types.length(); i++) list.add(types.getString(i));
                    engines.put(engine, list);
                }
                modes.put(mode, engines);
            }
            for (String type : keys(docs)) documents.put(type, docs.getJSONObject(type));
        } catch (JSONException e) {
            throw new IllegalArgumentException("unreadable bundle: " + e.getMessage(), e);
        }
        enabled.addAll(documents.keySet());
    }

    protected BundleSettings(BundleSettings other) {
        options.putAll(other.options);
        modes.putAll(other.modes);
        documents.putAll(other.documents);
        enabled.addAll(other.enabled);
        currentMode = other.currentMode;
    }

    private static Iterable<String> keys(JSONObject json) {
        return json == null ? Collections.emptyList() : json::keys;
    }

    public void SetOption(String key, String value) {
        options.put(key, value);
    }

    /** The option's value, or "" when it is not set. */
    public String GetOption(String key) {
        String value = options.get(key);
        return value == null ? "" : value;
    }

    public EntryIterator<String> OptionsBegin() {
        return new EntryIterator<>(options, false);
    }

    public EntryIterator<String> OptionsEnd() {
        return new EntryIterator<>(options, true);
    }

    public void SetCurrentMode(String mode) {
        if (!modes.containsKey(mode)) throw new IllegalArgumentException("unsupported mode: " + mode);
        currentMode = mode;
    }

    /** Enables every known document type matching the mask ("*", "rus.*", an exact type). */
    public void AddEnabledDocumentTypes(String mask) {
        for (String type : documents.keySet()) {
            if (matches(mask, type)) enabled.add(type);
        }
    }

    public void RemoveEnabledDocumentTypes(String mask) {
        enabled.removeIf(type -> matches(mask, type));
    }

    private static boolean matches(String mask, String type) {
        return Pattern.matches(("\\Q" + mask + "\\E").replace("*", "\\E.*\\Q"), type);
    }

    public StringsVectorIterator SupportedModesBegin() {
        return new StringsVectorIterator(modes.keySet(), false);
    }

    public StringsVectorIterator SupportedModesEnd() {
        return new StringsVectorIterator(modes.keySet(), true);
    }

    public int GetSupportedModesCount() {
        return modes.size();
    }

    public String GetSupportedMode(int index) {
        return new ArrayList<>(modes.keySet()).get(index);
    }

    public boolean HasSupportedMode(String mode) {
        return modes.containsKey(mode);
    }

    /** Internal engines of the current mode. */
    public int GetInternalEnginesCount() {
        return modes.get(currentMode).size();
    }

    public String GetInternalEngineName(int engine) {
        return new ArrayList<>(modes.get(currentMode).keySet()).get(engine);
    }

    public int GetSupportedDocumentTypesCount(int engine) {
        return types(engine).size();
    }

    public String GetSupportedDocumentType(int engine, int index) {
        return types(engine).get(index);
    }

    private List<String> types(int engine) {
        return new ArrayList<>(modes.get(currentMode).values()).get(engine);
    }

    /**
     * A found code's document: its type and the type's `<field>=<value>` lines it holds, in bundle
     * order; null unless it is a document of a type enabled and supported in the current mode.
     */
    public Map.Entry<String, Map<String, String>> ReadDocument(String text) {
        Map<String, String> lines = Codes.DocumentLines(text);
        String type = lines == null ? null : lines.get("type");
        if (!enabled.contains(type) || modes.get(currentMode).values().stream().noneMatch(types -> types.contains(type))) return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (String field : DocumentFields(type).keySet()) {
            if (lines.containsKey(field)) fields.put(field, lines.get(field));
        }
        return new AbstractMap.SimpleImmutableEntry<>(type, fields);
    }

    /** The bundle's info on a document type; an unknown type throws IllegalArgumentException. */
    protected JSONObject DocumentInfo(String type) {
        JSONObject info = documents.get(type);
        if (info == null) throw new IllegalArgumentException("unknown document type: " + type);
        return info;
    }

    /** The type's fields, in bundle order, with their display names. */
    protected Map<String, String> DocumentFields(String type) {
        Map<String, String> fields = new LinkedHashMap<>();
        JSONObject names = DocumentInfo(type).optJSONObject("fields");
        for (String field : keys(names)) fields.put(field, names.optString(field));
        return fields;
    }
}
