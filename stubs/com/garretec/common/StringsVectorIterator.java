/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a list of strings
 * (e.g. the supported modes); GetValue gives the current string.
 */
package com.garretec.common;

import java.util.List;

public class StringsVectorIterator extends EntryIterator<String> {
    public StringsVectorIterator(List<String> values, boolean atEnd) {
        super(values, atEnd);
    }
}
