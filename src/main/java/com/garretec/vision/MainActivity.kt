/*
 * Entry activity that shows the home screen (HomeScreenContent) inside GarreTecTheme, its engine
 * cards following the engines' loading states. Its companion keeps a weak reference to the latest
 * constructed instance and offers two launch helpers.
 */
package com.garretec.vision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.garretec.vision.helpers.Engine
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.ui.HomeScreenContent
import com.garretec.vision.ui.theme.GarreTecTheme

import java.lang.ref.WeakReference

class MainActivity : ComponentActivity() {
    /**
     * Set at construction, before onCreate, so every new MainActivity replaces the stored
     * instance. The reference is weak, so a destroyed activity is not kept.
     */
    init{
        instance = WeakReference(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            GarreTecTheme {
                val codeState by Engine.getLoadingState(EngineType.CODE_ENGINE).collectAsState()
                val idState by Engine.getLoadingState(EngineType.ID_ENGINE).collectAsState()
                val docState by Engine.getLoadingState(EngineType.DOC_ENGINE).collectAsState()
                val textState by Engine.getLoadingState(EngineType.TEXT_ENGINE).collectAsState()
                HomeScreenContent(codeState, idState, docState, textState)
            }
        }
    }

    companion object {
        private const val TAG = "myapp.MainActivity"

        lateinit var instance: WeakReference<MainActivity>

        fun startAsRoot(context: Context) {
            Log.w(TAG, "startAsRoot by ${context.javaClass.name}")
            context.startActivity(Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        /**
         * Sends a flagless intent, so the back stack stays; startAsRoot clears the task instead.
         */
        fun backToExisted(context: Context) {
            Log.w(TAG, "backToExisted from ${context.javaClass.name}")
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
