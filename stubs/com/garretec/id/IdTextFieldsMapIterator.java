/* Stand-in for the recognition SDK: iterator over an ID result's text fields. */
package com.garretec.id;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class IdTextFieldsMapIterator extends EntryIterator<IdTextField> {
    IdTextFieldsMapIterator(Map<String, IdTextField> fields, boolean atEnd) {
        super(fields, atEnd);
    }
}
