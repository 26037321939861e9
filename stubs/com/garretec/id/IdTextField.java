/* Stand-in for the recognition SDK: an ID text field (read from a code, so accepted). */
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
