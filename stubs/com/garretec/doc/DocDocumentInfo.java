/*
 * Stand-in for the recognition SDK (which cannot be had here): what the bundle says of a document
 * type: its display name, its fields' display names and whether it has several pages.
 */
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
        String fieldName = fieldNames.get(field);
        return fieldName == null ? field : fieldName;
    }

    public boolean GetDocumentMultipageInfo() {
        return multipage;
    }
}
