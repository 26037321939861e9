/*
 * A screen's title row: an optional back arrow, which closes the hosting activity, and the title.
 */
package com.garretec.vision.ui

import android.app.Activity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Lays the title out in a full-width row, padded by 10 dp and centred vertically, with the back
 * arrow (when showBackButton is true) placed before the title, which uses the theme's titleLarge
 * style; the arrow finishes the activity only when the composition's context is an Activity,
 * because the as? cast gives null otherwise and the click then does nothing.
 */
@Composable
fun AppTitle(title: String, showBackButton: Boolean) {
    val activity = LocalContext.current as? Activity
    Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        if (showBackButton) {
            IconButton(onClick = { activity?.finish() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
            }
        }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}
