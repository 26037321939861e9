/*
 * Hosts SelectScreen in GarreTecTheme, showing the list Model.selectEngine built.
 */
package com.garretec.vision

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.garretec.vision.ui.SelectScreen
import com.garretec.vision.ui.theme.GarreTecTheme

class SelectActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Model.selectList is a plain var read once here, so selectEngine must fill it before this
        // activity starts; later changes to the list are not shown.
        setContent { GarreTecTheme { SelectScreen(Model.selectList) } }
    }
}
