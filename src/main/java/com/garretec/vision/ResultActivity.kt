/*
 * Base of the result screens. model is the current recognition (App.domain); init() sends the user
 * back to MainActivity when there is no recognition or no result to show. The session itself is
 * deleted by RecognitionActivity when it is left after the result screen closes.
 */
package com.garretec.vision

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garretec.vision.domain.Recognition

open class ResultActivity : AppCompatActivity() {
    val model: Recognition get() = App.domain!!

    fun init(): Boolean {
        if (App.domain?.result == null) {
            MainActivity.startAsRoot(this)
            finish()
            return false
        }
        return true
    }

    fun setButtonHandlers() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }
}
