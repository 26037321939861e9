/*
 * The app's Compose theme: plain Material3 light and dark colour schemes, chosen by darkTheme
 * (the system setting unless given), and SealphaColor, the accent that SelectScreen uses for its
 * search field.
 */
package com.garretec.vision.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val SealphaColor = Color(0xFF2E7D9A)

private val LightColors = lightColorScheme(
    primary = Color(0xFF1565C0),
    secondary = Color(0xFF00796B),
    tertiary = Color(0xFF9E9E9E),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF90CAF9),
    secondary = Color(0xFF80CBC4),
    tertiary = Color(0xFF616161),
)

@Composable
fun GarreTecTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
