/*
 * Distinguishes video sessions from photo sessions when a Session is created.
 */
package com.garretec.engine

enum class SessionType {
    VIDEO_SESSION,
    PHOTO_SESSION
}
