/*
 * Stand-in for the recognition SDK (which cannot be had here): iterator over a code object's
 * fields (GetKey: field name, GetValue: the field).
 */
package com.garretec.code;

import com.garretec.common.EntryIterator;

import java.util.Map;

public class CodeFieldsMapIterator extends EntryIterator<CodeField> {
    CodeFieldsMapIterator(Map<String, CodeField> fields, boolean atEnd) {
        super(fields, atEnd);
    }
}
