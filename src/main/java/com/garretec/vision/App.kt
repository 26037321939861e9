/*
 * The application: holds the settings, the logger and the current recognition, and starts loading
 * the engines in the background when the app starts.
 */
package com.garretec.vision

import android.app.Application
import com.garretec.utils.Settings
import com.garretec.vision.domain.Recognition
import com.garretec.vision.helpers.Engine

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        settings = Settings(this)
        Engine.load(this)
    }

    companion object {
        lateinit var instance: App
        lateinit var settings: Settings

        @JvmField
        val logger = Logger()

        /** Dictionaries keep only their public entries in a public build. */
        @JvmField
        val isPublic: Boolean? = !BuildConfig.__private__

        @JvmField
        val isEnabledForensics: Boolean = BuildConfig.__forensic__

        /** The recognition in progress: its target, session and result. */
        @JvmField
        var domain: Recognition? = null

        @JvmStatic
        fun string(resId: Int): String = instance.getString(resId)
    }
}
