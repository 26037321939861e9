/* Stand-in for the recognition SDK: code session settings ("<kind>.enabled", "barcode.maxAllowedCodes"...). */
package com.garretec.code;

import com.garretec.common.EntryIterator;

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

    public EntryIterator<String> SettingsBegin() {
        return new EntryIterator<>(options, false);
    }

    public EntryIterator<String> SettingsEnd() {
        return new EntryIterator<>(options, true);
    }
}
