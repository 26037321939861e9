/*
 * Stand-in for the recognition SDK (which cannot be had here): an ID text field. Values read from a
 * decoded code are accepted.
 */
package com.garretec.id;

public class IdTextField {
    private final String value;

    IdTextField(String value) {
        this.value = value;
    }

    public String GetValue() {
        return value;
    }

    public boolean IsAccepted() {
        return true;
    }
}
