package com.garretec.vision

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Collects messages worth showing to the user (e.g. in the logger dialog), also sent to logcat.
 */
class Logger {
    val messages = CopyOnWriteArrayList<String>()

    fun addLogMessage(tag: String, message: String) {
        Log.w(tag, message)
        messages.add("$tag: $message")
    }
}
