/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a code result's
 * objects (GetKey: object id, GetValue: the object).
 */
package com.garretec.code;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class CodeObjectsMapIterator extends EntryIterator<CodeObject> {
    CodeObjectsMapIterator(Map<String, CodeObject> objects, boolean atEnd) {
        super(objects, atEnd);
    }
}
