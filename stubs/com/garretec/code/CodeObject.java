/*
 * Stand-in for the recognition SDK (which cannot be had here): one found object: its kind
 * ("barcode", "mrz", "card", "text"...) and its fields.
 */
package com.garretec.code;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeObject {
    private final String type;
    private final Map<String, CodeField> fields = new LinkedHashMap<>();

    CodeObject(String type, Map<String, String> values) {
        this.type = type;
        for (Map.Entry<String, String> e : values.entrySet()) fields.put(e.getKey(), new CodeField(e.getValue()));
    }

    public String GetType() {
        return type;
    }

    public CodeFieldsMapIterator FieldsBegin() {
        return new CodeFieldsMapIterator(fields, false);
    }

    public CodeFieldsMapIterator FieldsEnd() {
        return new CodeFieldsMapIterator(fields, true);
    }
}
