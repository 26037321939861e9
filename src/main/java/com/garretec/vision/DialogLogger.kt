/*
 * Fragment laid over the screen that lists the messages collected by App.logger.
 */
package com.garretec.vision

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

class DialogLogger : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            // Clickable so that touches on the overlay are consumed here and do not reach the
            // screen beneath it.
            isClickable = true
            addView(TextView(context).apply {
                setTextColor(Color.BLACK)
                setPadding(24, 24, 24, 24)
                // This is a snapshot with one message per line; messages logged after the view is
                // built appear only when it is built again.
                text = App.logger.messages.joinToString("\n")
            })
        }

    companion object {
        /**
         * Both arguments are ignored; the fragment takes all its content from App.logger.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(param1: String, param2: String) = DialogLogger()
    }
}
