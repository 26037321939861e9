/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a string-to-string
 * map (session options and settings); GetKey and GetValue give the current pair.
 */
package com.garretec.common;

import java.util.Map;

public class StringsMapIterator extends EntryIterator<String> {
    public StringsMapIterator(Map<String, String> values, boolean atEnd) {
        super(values, atEnd);
    }
}
