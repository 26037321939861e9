/*
 * Stand-in for the recognition SDK (which cannot be had here): code engine session settings, a
 * string-to-string map ("<kind>.enabled", "barcode.maxAllowedCodes", "barcode.effortLevel",
 * "barcode.allowedSymbologies"...).
 */
package com.garretec.code;

import com.garretec.common.StringsMapIterator;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeEngineSessionSettings {
    final Map<String, String> options;

    CodeEngineSessionSettings(Map<String, String> options) {
        this.options = new LinkedHashMap<>(options);
    }

    public void SetOption(String key, String value) {
        options.put(key, value);
    }

    /** The option's value, or "" when it is not set. */
    public String GetOption(String key) {
        String value = options.get(key);
        return value == null ? "" : value;
    }

    public StringsMapIterator SettingsBegin() {
        return new StringsMapIterator(options, false);
    }

    public StringsMapIterator SettingsEnd() {
        return new StringsMapIterator(options, true);
    }
}
