/*
 * Shows a tree of TreeNodes as an indented list. A tap on a node with children opens or closes
 * it; a tap on a leaf calls onClick with that node. itemContent draws each row, in
 * options.textStyle when one is given.
 */
package com.garretec.tree.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garretec.tree.TreeNode

data class TreeViewOptions(val textStyle: TextStyle?)

@Composable
fun MultiLevelTreeView(
    nodes: List<TreeNode>,
    onClick: (TreeNode) -> Unit,
    options: TreeViewOptions,
    itemContent: @Composable (TreeNode) -> Unit,
) {
    val opened = remember { mutableStateListOf<TreeNode>() }
    // Visible rows with their depth: a node's children follow it while it is open.
    val rows = mutableListOf<Pair<TreeNode, Int>>()
    fun addRows(list: List<TreeNode>, depth: Int) {
        for (node in list) {
            rows.add(node to depth)
            if (node in opened) node.children?.let { addRows(it, depth + 1) }
        }
    }
    addRows(nodes, 0)
    LazyColumn(Modifier.fillMaxSize()) {
        items(rows) { (node, depth) ->
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        if (node.children == null) onClick(node) else if (!opened.remove(node)) opened.add(node)
                    }
                    .padding(start = (depth * 20).dp, top = 10.dp, bottom = 10.dp)
            ) {
                val style = options.textStyle
                if (style != null) ProvideTextStyle(style) { itemContent(node) } else itemContent(node)
            }
        }
    }
}
