/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a result's documents.
 */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.List;

public class DocDocumentsIterator extends EntryIterator<DocDocument> {
    DocDocumentsIterator(List<DocDocument> documents, boolean atEnd) {
        super(documents, atEnd);
    }

    public DocDocument GetDocument() {
        return GetValue();
    }
}
