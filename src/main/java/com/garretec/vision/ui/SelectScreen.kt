/*
 * Shows a searchable, multi-level list of items for the engine type picked in Model. The title
 * comes from that engine type, the text field drives a filter, and the tree below shows only what
 * filterData keeps. Every text change goes through setFilter, which stores the text and recomputes
 * the filtered tree in one step. Tapping a tree node hands that item, together with the context,
 * to Model.selectTarget.
 */
package com.garretec.vision.ui

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garretec.tree.ui.MultiLevelTreeView
import com.garretec.tree.ui.TreeViewOptions
import com.garretec.unified_engine.UniListItem
import com.garretec.vision.Model
import com.garretec.vision.R
import com.garretec.vision.helpers.EngineType
import com.garretec.vision.ui.theme.SealphaColor
import com.garretec.vision.ui.theme.GarreTecTheme
import java.util.Locale

private const val TAG = "myapp.SearchScreen"

@Composable
internal fun SelectScreen(data: List<UniListItem>) {
  val context = LocalContext.current
  // The title is computed once, when the screen enters composition. A later change to
  // Model.selectedEngineType does not relabel it, and a null engine type shows a fixed fallback
  // string instead.
  val targetText = remember {
    Model.selectedEngineType.value?.let {
      context.getString(
        when (it) {
          EngineType.DOC_ENGINE -> R.string.doc_label
          EngineType.CODE_ENGINE -> R.string.code_label
          EngineType.ID_ENGINE -> R.string.id_label
          EngineType.TEXT_ENGINE -> R.string.text_label
        },
      )
    } ?: "no selected engine"
  }
  var filter by remember { mutableStateOf("") }
  // Starts as the full list, which is also what filterData returns for the empty initial filter.
  var filteredData by remember { mutableStateOf(data) }

  // Updates the filter text and recomputes the visible tree
  fun setFilter(value: String) {
    filter = value
    filteredData = filterData(value, data)
  }

  Surface(
    modifier = Modifier.fillMaxSize(),
    color = MaterialTheme.colorScheme.background,
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
      horizontalAlignment = Alignment.Start,
    ) {
      AppTitle(title = targetText, showBackButton = true)
      TextField(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 10.dp),
        value = filter,
        colors =
          with(MaterialTheme.colorScheme.onBackground) {
            // Text and icons take the theme's onBackground colour, while the indicator line and
            // placeholder use SealphaColor.
            TextFieldDefaults.colors(
              focusedTextColor = this,
              unfocusedTextColor = this,
              focusedContainerColor = MaterialTheme.colorScheme.background,
              unfocusedContainerColor = MaterialTheme.colorScheme.background,
              focusedIndicatorColor = SealphaColor,
              unfocusedIndicatorColor = SealphaColor,
              focusedLeadingIconColor = this,
              unfocusedLeadingIconColor = this,
              focusedTrailingIconColor = this,
              unfocusedTrailingIconColor = this,
              focusedPlaceholderColor = SealphaColor,
              unfocusedPlaceholderColor = SealphaColor,
            )
          },
        leadingIcon = ComposableSingletons.leadingSearchIcon,
        placeholder = { Text(context.getString(R.string.search_label)) },
        trailingIcon = {
          if (filter.isNotEmpty()) {
            // The clear button appears only while the filter has text, and it restores the full
            // list because an empty filter returns the roots unchanged.
            IconButton(onClick = { setFilter("") }) {
              Icon(Icons.Filled.Clear, "")
            }
          }
        },
        onValueChange = { setFilter(it) },
        singleLine = true,
      )
      Box(
        modifier =
          Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.TopStart,
      ) {
        // The tap callback casts the tapped node back to UniListItem before passing it to
        // Model.selectTarget, so the tree must be given UniListItem nodes.
        MultiLevelTreeView(
          filteredData,
          { Model.selectTarget(context, it as UniListItem) },
          TreeViewOptions(textStyle = null),
          ComposableSingletons.nodeName,
        )
      }
    }
  }
}

/**
 * Matches case-insensitively using the default locale and looks only at roots and their direct
 * children. With filter "pass", a root "Passports" is kept whole. A root "Documents" with children
 * "Passport" and "Visa" becomes a copy holding only "Passport".
 */
private fun filterData(
  filter: String,
  roots: List<UniListItem>,
): List<UniListItem> {
  // An empty filter returns the same list instance, with no copying and no logging.
  if (filter.isEmpty()) {
    return roots
  }
  val lowerFilter = filter.lowercase(Locale.getDefault())
  val filteredList = mutableListOf<UniListItem>()
  for (item in roots) {
    val key = item.name.lowercase(Locale.getDefault())
    if (key.contains(lowerFilter)) {
      filteredList.add(item)
    } else {
      // A non-matching root whose children are null, or whose children all fail to match, is
      // dropped entirely.
      item.children?.let { children ->
        val filteredChildren = children.filter { child -> child.name.lowercase(Locale.getDefault()).contains(lowerFilter) }
        if (filteredChildren.isNotEmpty()) {
          filteredList.add(item.copy(children = filteredChildren))
        }
      }
    }
  }
  Log.d(TAG, "filterData $filter => $filteredList")
  return filteredList
}

@Composable
@Preview(showBackground = true)
private fun Preview() {
  // The preview renders the theme around placeholder text rather than SelectScreen itself, so it
  // needs no data list or Model state.
  GarreTecTheme(true, ComposableSingletons.previewText)
}
