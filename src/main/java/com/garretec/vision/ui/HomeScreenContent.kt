/*
 * Lays out the home screen as two headed sections: a quick-launch grid of the given targets in
 * rows of three, and a fixed row of three engine cards. Each card click passes the current context
 * and the chosen target or engine type to Model. Engine cards take their color from the loading
 * state passed in for that engine. All cards share one card size, measured from the device
 * configuration.
 */
package com.garretec.vision.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garretec.unified_engine.UniListItem
import com.garretec.vision.Model
import com.garretec.vision.R
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.helpers.LoadingState
import com.garretec.vision.ui.theme.GarreTecTheme
import kotlin.math.min

@Composable
fun HomeScreenContent(
    codeState: LoadingState,
    idState: LoadingState,
    docState: LoadingState,
    extraState: LoadingState,
    targets: List<UniListItem> = Model.homeScreenTargets
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Measured only once and kept across recompositions, because remember has no keys, so every
    // card in both sections gets the same size.
    val cardSize = remember { measureCardSize(configuration, 3) }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Header("Быстрый запуск")
        val cardColor = MaterialTheme.colorScheme.surfaceVariant
        // Split the targets into rows of three cards
        val targetsForRows = remember(targets) {
            // The split is recomputed only when the targets list changes, since remember is keyed
            // on it.
            val rows = mutableListOf<List<UniListItem>>()
            val cardsInRow = 3
            for (i in 0..targets.size step cardsInRow) {
                // For example, 7 targets give i = 0, 3 and 6, and rows of 3, 3 and 1 cards; min
                // clamps the end of the last subList to the list size.
                rows.add(targets.subList(i, min(i + cardsInRow, targets.size)))
            }
            rows
        }
        // The lambda parameter shadows the outer targets, so inside this block it means one row.
        targetsForRows.forEach { targets ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                targets.forEach {
                    MenuCard(it.name, it.icon, cardColor, cardSize) {
                        // Here it is the item from the inner forEach, captured for this card's
                        // click.
                        Model.selectTarget(context, it)
                    }
                }
            }
        }

        Header("Все возможности наших продуктов")
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            // Unlike the quick-launch cards, which all use surfaceVariant, each engine card's
            // color reflects that engine's loading state.
            MenuCard("Smart Code Engine", R.drawable.ic_engine_code, getEngineButtonColor(codeState), cardSize) {
                Model.selectEngine(context, EngineType.CODE_ENGINE)
            }
            MenuCard("Smart ID Engine", R.drawable.ic_engine_id, getEngineButtonColor(idState), cardSize) {
                Model.selectEngine(context, EngineType.ID_ENGINE)
            }
            MenuCard("Smart Doc Engine", R.drawable.ic_engine_doc, getEngineButtonColor(docState), cardSize) {
                Model.selectEngine(context, EngineType.DOC_ENGINE)
            }
        }
    }
}

@Composable
private fun EngineButton() {
}

@Composable
private fun Header(text: String) {
    // Fills the full width with centered text, so the header stays centered however many cards the
    // row below holds.
    Text(text, modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
}

/**
 * Only SUCCESS gets the primary color; LOADING, FAIL and any other state all get tertiary.
 */
@Composable
private fun getEngineButtonColor(state: LoadingState) = if (state is LoadingState.SUCCESS) {
    MaterialTheme.colorScheme.primary
} else {
    MaterialTheme.colorScheme.tertiary
}

@Preview("Demo content", showSystemUi = false, showBackground = false)
@Composable
private fun HomeScreen_Preview() {
    val context = LocalContext.current
    GarreTecTheme(true) {
        // Covers both colors: the code engine succeeded, while the ID engine failed and the doc
        // engine is still loading. Targets fall back to Model.homeScreenTargets.
        HomeScreenContent(
            LoadingState.SUCCESS,
            LoadingState.FAIL,
            LoadingState.LOADING,
            LoadingState.FAIL
        )
    }
}
