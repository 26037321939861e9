/*
 * Stand-in for the recognition SDK (which cannot be had here): what the bundle says of an ID
 * document type: whether it carries an RFID chip (1) or not (0).
 */
package com.garretec.id;

public class IdDocumentInfo {
    private final int rfid;

    IdDocumentInfo(int rfid) {
        this.rfid = rfid;
    }

    public int HasRFID() {
        return rfid;
    }
}
