/*
 * Stand-in for the recognition SDK (which cannot be had here): face session settings (none are
 * read by the stand-in).
 */
package com.garretec.id;

public class IdFaceSessionSettings {
    IdFaceSessionSettings() {
    }
}
