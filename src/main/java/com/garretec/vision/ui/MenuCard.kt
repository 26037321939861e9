/*
 * Draws a rounded, optionally clickable menu tile with an icon above a centered caption, and
 * computes how wide such tiles must be to fit a given count across the screen. measureCardSize
 * splits the screen width from a Configuration, leaving the shared MENU_PADDING gap before,
 * between and after cards; its result is meant to be passed to MenuCard as width. MenuCard stacks
 * icon and caption in a weighted column inside a Surface. Two previews render the same card in
 * light and dark themes.
 */
package com.garretec.vision.ui

import android.content.res.Configuration
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.garretec.vision.R
import com.garretec.vision.ui.theme.GarreTecTheme

fun measureCardSize(configuration: Configuration, cardsInRow: Int): Dp {
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    // Expects a positive cardsInRow; for example a 360dp screen with 3 cards gives (360 - 5 * 4) /
    // 3 ≈ 113.3dp per card.
    val cardWidth = (screenWidth - MENU_PADDING * ( cardsInRow + 1)) / cardsInRow
    Log.d("myapp.Menu", "MeasureCardWidth screen: $screenWidth x $screenHeight => card width: $cardWidth")
    return cardWidth
}

/**
 * Shared by the width calculation and each card's bottom padding, so gaps in both directions
 * match.
 */
private val MENU_PADDING = 5.dp // horizontal and vertical padding in the menu and between cards

private val DEFAULT_CARD_WIDTH = 105.dp

@Composable
fun MenuCard(
    text: String,
    @DrawableRes
    icon: Int? = null,
    color: Color,
    width: Dp = DEFAULT_CARD_WIDTH,
    onClick: (() -> Unit)? = null,
) {
    // The padding comes after size, so it eats into the square: the colored surface is width wide
    // but 5dp shorter, leaving the vertical gap to the next row.
    val modifier = Modifier
        .size(width)
        .padding(bottom = MENU_PADDING)

    val shape = RoundedCornerShape(8.dp)

    Surface(
        when {
            // The card only gets click handling and its ripple when a handler is given.
            onClick != null -> modifier.clickable(onClick = { onClick() })
            else -> modifier
        },
        shape = shape, color = color
    ) {
        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // Weights 2 and 1.5 split the height left after this spacer 4/7 to the icon and 3/7 to
            // the caption; a 105dp card leaves 97dp, about 55.4dp and 41.6dp.
            Spacer(modifier = Modifier.height(3.dp))
            Image(
                painter = painterResource(icon ?: R.drawable.ic_default),
                contentDescription = text,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .weight(2f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.5f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // A line height of 1em keeps two-line captions, like the preview's, inside the
                // smaller text band.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    lineHeight = 1.em,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}


/**
 * Previews use the default 105dp width and no onClick, so they show a static card.
 */
@Preview(
    name = "light", group = "normal"
)
@Composable
private fun MenuCard_Light() {
    GarreTecTheme(
        darkTheme = false
    ) {
        MenuCard(
            // @formatter:off
            text = "Id Reader\nverification",
            // @formatter:on
            icon = R.drawable.ic_id_verification,
            color = MaterialTheme.colorScheme.secondary,
        )
    }
}

@Preview(
    name = "dark",
    group = "mono",
)
@Composable
private fun MenuCard_Dark() {
    GarreTecTheme(
        darkTheme = true,
    ) {
        MenuCard(
            // @formatter:off
            text = "Id Reader\nverification",
            // @formatter:on
            icon = R.drawable.ic_id_verification,
            color = MaterialTheme.colorScheme.secondary,
        )
    }
}
