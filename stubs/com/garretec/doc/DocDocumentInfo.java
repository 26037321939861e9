/* Stand-in for the recognition SDK: the bundle's info on a document type (names, multipage). */
package com.garretec.doc;

import java.util.Map;

public class DocDocumentInfo {
    private final String name;
    private final boolean multipage;
    private final Map<String, String> fieldNames;

    DocDocumentInfo(String name, boolean multipage, Map<String, String> fieldNames) {
        this.name = name;
        this.multipage = multipage;
        this.fieldNames = fieldNames;
    }

    public String GetDocumentName() {
        return name;
    }

    /** The field's display name; a field the type does not have is named by its key. */
    public String GetFieldName(String field) {
        return fieldNames.getOrDefault(field, field);
    }

    public boolean GetDocumentMultipageInfo() {
        return multipage;
    }
}
