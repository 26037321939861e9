/*
 * Stand-in for the recognition SDK (which cannot be had here): the session settings the document
 * and ID engines share, read from the engine's bundle (plain JSON shipped in the app's assets):
 *   "options":   default session options (key -> string value),
 *   "modes":     mode -> internal engine name -> supported document types,
 *   "documents": document type -> {"name": display name, "rfid": bool, "multipage": bool,
 *                "fields": {field -> display name}}.
 * The current mode starts as "default" and every document type starts enabled. A document type
 * is recognised when it is enabled and one of the current mode's internal engines supports it.
 */
package com.garretec.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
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
            JSONObject opts = json.optJSONObject("options");
            for (Iterator<String> it = opts == null ? null : opts.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                options.put(key, opts.getString(key));
            }
            JSONObject ms = json.optJSONObject("modes");
            for (Iterator<String> it = ms == null ? null : ms.keys(); it != null && it.hasNext(); ) {
                String mode = it.next();
                Map<String, List<String>> engines = new LinkedHashMap<>();
                JSONObject es = ms.getJSONObject(mode);
                for (Iterator<String> e = es.keys(); e.hasNext(); ) {
                    String engine = e.next();
                    engines.put(engine, strings(es.getJSONArray(engine)));
                }
                modes.put(mode, engines);
            }
            JSONObject docs = json.optJSONObject("documents");
            for (Iterator<String> it = docs == null ? null : docs.keys(); it != null && it.hasNext(); ) {
                String type = it.next();
                documents.put(type, docs.getJSONObject(type));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("unreadable bundle: " + e.getMessage(), e);
        }
        enabled.addAll(documents.keySet());
    }

    /** A fresh copy of these settings (what an engine hands out for each new session). */
    protected BundleSettings(BundleSettings other) {
        options.putAll(other.options);
        modes.putAll(other.modes);
        documents.putAll(other.documents);
        enabled.addAll(other.enabled);
        currentMode = other.currentMode;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    public void SetOption(String key, String value) {
        options.put(key, value);
    }

    /** The option's value, or "" when it is not set. */
    public String GetOption(String key) {
        String value = options.get(key);
        return value == null ? "" : value;
    }

    public StringsMapIterator OptionsBegin() {
        return new StringsMapIterator(options, false);
    }

    public StringsMapIterator OptionsEnd() {
        return new StringsMapIterator(options, true);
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
        return new StringsVectorIterator(new ArrayList<>(modes.keySet()), false);
    }

    public StringsVectorIterator SupportedModesEnd() {
        return new StringsVectorIterator(new ArrayList<>(modes.keySet()), true);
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
        return new ArrayList<>(modes.get(currentMode).values()).get(engine).size();
    }

    public String GetSupportedDocumentType(int engine, int index) {
        return new ArrayList<>(modes.get(currentMode).values()).get(engine).get(index);
    }

    /** Whether a code of this document type is reported in the current mode. */
    public boolean IsRecognized(String type) {
        if (!enabled.contains(type)) return false;
        for (List<String> types : modes.get(currentMode).values()) {
            if (types.contains(type)) return true;
        }
        return false;
    }

    /** The bundle's info on a document type; an unknown type throws IllegalArgumentException. */
    protected JSONObject DocumentInfo(String type) {
        JSONObject info = documents.get(type);
        if (info == null) throw new IllegalArgumentException("unknown document type: " + type);
        return info;
    }

    /** The type's fields, in bundle order, with their display names. */
    public Map<String, String> DocumentFields(String type) {
        Map<String, String> fields = new LinkedHashMap<>();
        JSONObject names = DocumentInfo(type).optJSONObject("fields");
        for (Iterator<String> it = names == null ? null : names.keys(); it != null && it.hasNext(); ) {
            String field = it.next();
            fields.put(field, names.optString(field));
        }
        return fields;
    }
}
