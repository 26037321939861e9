/* Stand-in for the recognition SDK: the objects found, one collection per frame that gave any. */
package com.garretec.doc;

import java.util.List;

public class DocGraphicalStructure {
    private final List<DocObjectsCollection> collections;

    DocGraphicalStructure(List<DocObjectsCollection> collections) {
        this.collections = collections;
    }

    public DocObjectsCollectionsIterator ObjectsCollectionsBegin() {
        return new DocObjectsCollectionsIterator(collections, false);
    }

    public DocObjectsCollectionsIterator ObjectsCollectionsEnd() {
        return new DocObjectsCollectionsIterator(collections, true);
    }
}
