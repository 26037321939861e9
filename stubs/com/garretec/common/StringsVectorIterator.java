/* Stand-in for the recognition SDK: iterator over a list of strings (e.g. the supported modes). */
package com.garretec.common;

import java.util.Collection;

public class StringsVectorIterator extends EntryIterator<String> {
    public StringsVectorIterator(Collection<String> values, boolean atEnd) {
        super(values, atEnd);
    }
}
