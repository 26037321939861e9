/*
 * Stand-in for the recognition SDK (which cannot be had here): a document session's current result:
 * its documents and the graphical structure (found objects per frame).
 */
package com.garretec.doc;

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
}
