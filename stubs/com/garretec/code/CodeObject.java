/* Stand-in for the recognition SDK: one found object: its kind ("barcode", "mrz", "card"...) and its fields. */
package com.garretec.code;

import com.garretec.common.EntryIterator;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeObject {
    private final String type;
    private final Map<String, CodeField> fields = new LinkedHashMap<>();

    CodeObject(String type, Map<String, String> values) {
        this.type = type;
        values.forEach((key, value) -> fields.put(key, new CodeField(value)));
    }

    public String GetType() {
        return type;
    }

    public EntryIterator<CodeField> FieldsBegin() {
        return new EntryIterator<>(fields, false);
    }

    public EntryIterator<CodeField> FieldsEnd() {
        return new EntryIterator<>(fields, true);
    }

    public static final class CodeField {
        private final String value;

        CodeField(String value) {
            this.value = value;
        }

        public String GetValue() {
            return value;
        }
    }
}
