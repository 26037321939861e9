/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over an ID result's
 * text fields (GetKey: field name, GetValue: the field).
 */
package com.garretec.id;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class IdTextFieldsMapIterator extends EntryIterator<IdTextField> {
    IdTextFieldsMapIterator(Map<String, IdTextField> fields, boolean atEnd) {
        super(fields, atEnd);
    }
}
