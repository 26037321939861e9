/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a document's text
 * fields (GetKey: field name, GetField: the field).
 */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class DocTextFieldsIterator extends EntryIterator<DocTextField> {
    DocTextFieldsIterator(Map<String, DocTextField> fields, boolean atEnd) {
        super(fields, atEnd);
    }

    public DocTextField GetField() {
        return GetValue();
    }
}
