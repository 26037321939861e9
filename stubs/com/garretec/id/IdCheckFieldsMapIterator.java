/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over an ID result's
 * check fields (GetKey: field name, GetValue: the field).
 */
package com.garretec.id;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class IdCheckFieldsMapIterator extends EntryIterator<IdCheckField> {
    IdCheckFieldsMapIterator(Map<String, IdCheckField> fields, boolean atEnd) {
        super(fields, atEnd);
    }
}
