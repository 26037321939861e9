/*
 * Stand-in for the recognition SDK (which cannot be had here): a forensic check's outcome.
 */
package com.garretec.id;

public class IdCheckField {
    private final IdCheckStatus status;

    IdCheckField(IdCheckStatus status) {
        this.status = status;
    }

    public IdCheckStatus GetValue() {
        return status;
    }
}
