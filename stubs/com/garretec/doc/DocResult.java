/* Stand-in for the recognition SDK: a document session's result: its documents and found objects per frame. */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.List;

public class DocResult {
    private final List<DocDocument> documents;
    private final DocGraphicalStructure graphicalStructure;

    DocResult(List<DocDocument> documents, DocGraphicalStructure graphicalStructure) {
        this.documents = documents;
        this.graphicalStructure = graphicalStructure;
    }

    public int GetDocumentsCount() {
        return documents.size();
    }

    public DocDocumentsIterator DocumentsBegin() {
        return new DocDocumentsIterator(documents, false);
    }

    public DocDocumentsIterator DocumentsEnd() {
        return new DocDocumentsIterator(documents, true);
    }

    public DocGraphicalStructure GetGraphicalStructure() {
        return graphicalStructure;
    }

    public static final class DocDocumentsIterator extends EntryIterator<DocDocument> {
        DocDocumentsIterator(List<DocDocument> documents, boolean atEnd) {
            super(documents, atEnd);
        }

        public DocDocument GetDocument() {
            return GetValue();
        }
    }
}
