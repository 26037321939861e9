/* Stand-in for the recognition SDK: iterator over the graphical structure's collections. */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.List;

public class DocObjectsCollectionsIterator extends EntryIterator<DocObjectsCollection> {
    DocObjectsCollectionsIterator(List<DocObjectsCollection> collections, boolean atEnd) {
        super(collections, atEnd);
    }

    public DocObjectsCollection GetObjectsCollection() {
        return GetValue();
    }
}
