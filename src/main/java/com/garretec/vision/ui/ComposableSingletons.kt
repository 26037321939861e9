/*
 * Keeps composable lambdas as fields of one object, so each is created once and the same instance
 * is passed wherever it is used. Two of them draw a search icon, two render text, and one fills
 * its space, padded by the given insets.
 */
package com.garretec.vision.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.tree.TreeNode

@Suppress("ktlint")
internal object ComposableSingletons {
  val leadingSearchIcon: (@Composable () -> Unit) = {
    Icon(Icons.Filled.Search, "")
  }

  /**
   * Renders a tree node as plain text showing its name, with no icon or extra styling.
   */
  val nodeName: (@Composable (TreeNode) -> Unit) = { p ->
    Text(p.name)
  }

  val searchIcon: (@Composable () -> Unit) = {
    Icon(Icons.Filled.Search, "")
  }

  /**
   * Applies the supplied padding values, such as scaffold insets, to an empty box that fills the
   * available size.
   */
  val paddedBox: (@Composable (PaddingValues) -> Unit) = { p ->
    Box(modifier = Modifier.fillMaxSize().padding(p))
  }

  val previewText: (@Composable () -> Unit) = {
    Text("Android")
  }
}
