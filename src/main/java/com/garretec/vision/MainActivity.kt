/*
 * Entry activity that shows the home screen (HomeScreenContent) inside GarreTecTheme, its engine
 * cards following the engines' loading states. Its companion keeps the latest constructed
 * instance and offers two launch helpers.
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
