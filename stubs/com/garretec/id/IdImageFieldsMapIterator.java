/* Stand-in for the recognition SDK: iterator over an ID result's image fields. */
package com.garretec.id;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class IdImageFieldsMapIterator extends EntryIterator<IdImageField> {
    IdImageFieldsMapIterator(Map<String, IdImageField> fields, boolean atEnd) {
        super(fields, atEnd);
    }
}
