/*
 * Small shared helpers that turn byte counts into short readable sizes, give an exception's text
 * for messages and play the shutter sound.
 */
package com.garretec.vision.helpers

import android.content.Context
import android.media.AudioManager
import android.media.MediaActionSound
import android.text.format.Formatter
import com.garretec.vision.App

object Helper {
    /**
     * The sound is created on the first capture and reused for every later one.
     */
    private val shutter by lazy { MediaActionSound() }

    @JvmStatic
    fun printBundleSize(bundleSize: Long): String = Formatter.formatShortFileSize(App.instance, bundleSize)

    /**
     * Falls back to the class's simple name when the exception has no message, so the text is
     * never null.
     */
    @JvmStatic
    fun printException(e: Exception): String = e.message ?: e.javaClass.simpleName

    /** Plays the shutter sound unless the phone is silenced. */
    @JvmStatic
    fun cameraSound(context: Context) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Only RINGER_MODE_NORMAL plays the sound, so both vibrate and silent modes skip it.
        if (audio.ringerMode == AudioManager.RINGER_MODE_NORMAL) shutter.play(MediaActionSound.SHUTTER_CLICK)
    }
}
