/*
 * Composable that renders "Hello <name>!" with an optional modifier, plus a themed preview that
 * uses the same argument as MainActivity.
 */
package com.garretec.vision

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.garretec.vision.ui.theme.GarreTecTheme

private const val TAG = "myapp.MainActivity"


@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    GarreTecTheme {
        Greeting("Project Template")
    }
}
