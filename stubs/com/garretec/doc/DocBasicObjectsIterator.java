/* Stand-in for the recognition SDK: iterator over a collection's objects. */
package com.garretec.doc;

import com.garretec.common.EntryIterator;

import java.util.List;

public class DocBasicObjectsIterator extends EntryIterator<DocBasicObject> {
    DocBasicObjectsIterator(List<DocBasicObject> objects, boolean atEnd) {
        super(objects, atEnd);
    }

    public DocBasicObject GetBasicObject() {
        return GetValue();
    }
}
