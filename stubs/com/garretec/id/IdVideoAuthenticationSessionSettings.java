/*
 * Stand-in for the recognition SDK (which cannot be had here): video-authentication session
 * settings; the same as ID session settings, starting in the bundle's "vauth" mode.
 */
package com.garretec.id;

public class IdVideoAuthenticationSessionSettings extends IdSessionSettings {
    IdVideoAuthenticationSessionSettings(IdSessionSettings other) {
        super(other);
    }
}
