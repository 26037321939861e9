/* Stand-in for the recognition SDK: video-authentication session settings (ID session settings). */
package com.garretec.id;

public class IdVideoAuthenticationSessionSettings extends IdSessionSettings {
    IdVideoAuthenticationSessionSettings(IdSessionSettings other) {
        super(other);
    }
}
