/* Stand-in for the recognition SDK: the objects a code session found, keyed "<type>_<n>"; terminal once it holds one. */
package com.garretec.code;

import com.garretec.common.EntryIterator;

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

    public EntryIterator<CodeObject> ObjectsBegin() {
        return new EntryIterator<>(objects, false);
    }

    public EntryIterator<CodeObject> ObjectsEnd() {
        return new EntryIterator<>(objects, true);
    }

    @Override
    public String toString() {
        return "CodeEngineResult" + objects.keySet();
    }
}
