/*
 * Stand-in for the recognition SDK (which cannot be had here): one field of a found object.
 */
package com.garretec.code;

public class CodeField {
    private final String value;

    CodeField(String value) {
        this.value = value;
    }

    public String GetValue() {
        return value;
    }
}
