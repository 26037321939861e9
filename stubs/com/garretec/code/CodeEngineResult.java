/*
 * Stand-in for the recognition SDK (which cannot be had here): the objects a code engine session
 * found, keyed "<type>_<n>"; terminal once it holds one.
 */
package com.garretec.code;

import java.util.Map;

public class CodeEngineResult {
    private final Map<String, CodeObject> objects;

    CodeEngineResult(Map<String, CodeObject> objects) {
        this.objects = objects;
    }

    public boolean IsTerminal() {
        return !objects.isEmpty();
    }

    public int GetObjectCount() {
        return objects.size();
    }

    public CodeObjectsMapIterator ObjectsBegin() {
        return new CodeObjectsMapIterator(objects, false);
    }

    public CodeObjectsMapIterator ObjectsEnd() {
        return new CodeObjectsMapIterator(objects, true);
    }

    @Override
    public String toString() {
        return "CodeEngineResult" + objects.keySet();
    }
}
