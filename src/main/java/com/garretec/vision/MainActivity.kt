/*
 * Entry activity that shows a Compose greeting inside GarreTecTheme. Its companion keeps the
 * latest constructed instance and offers two launch helpers.
 */
package com.garretec.vision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import com.garretec.vision.ui.theme.GarreTecTheme

class MainActivity : ComponentActivity() {
    /**
     * Set at construction, before onCreate, so every new MainActivity replaces the stored
     * instance.
     */
    init{
        instance = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            GarreTecTheme {
                Greeting("Project Template")
            }
        }
    }

    companion object {
        private const val TAG = "myapp.MainActivity"

        lateinit var instance: MainActivity

        fun startAsRoot(context: Context) {
            Log.w(TAG, "startAsRoot by ${context.javaClass.name}")
            context.startActivity(Intent(context, MainActivity::class.java))
        }
        /**
         * Sends the same flagless intent as startAsRoot; the two helpers differ only in their log
         * message.
         */
        fun backToExisted(context: Context) {
            Log.w(TAG, "backToExisted from ${context.javaClass.name}")
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
