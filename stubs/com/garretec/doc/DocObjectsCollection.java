/* Stand-in for the recognition SDK: the objects found on one frame. */
package com.garretec.doc;

import java.util.List;

public class DocObjectsCollection {
    private final int frameId;
    private final List<DocBasicObject> objects;

    DocObjectsCollection(int frameId, List<DocBasicObject> objects) {
        this.frameId = frameId;
        this.objects = objects;
    }

    public int GetFrameID() {
        return frameId;
    }

    public DocBasicObjectsIterator BasicObjectsBegin() {
        return new DocBasicObjectsIterator(objects, false);
    }

    public DocBasicObjectsIterator BasicObjectsEnd() {
        return new DocBasicObjectsIterator(objects, true);
    }
}
