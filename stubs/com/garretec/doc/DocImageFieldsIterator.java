/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a document's image
 * fields (GetKey: field name, GetField: the field).
 */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class DocImageFieldsIterator extends EntryIterator<DocImageField> {
    DocImageFieldsIterator(Map<String, DocImageField> fields, boolean atEnd) {
        super(fields, atEnd);
    }

    public DocImageField GetField() {
        return GetValue();
    }
}
