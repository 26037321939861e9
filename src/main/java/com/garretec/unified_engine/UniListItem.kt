package com.garretec.unified_engine

import com.garretec.tree.TreeNode

/**
 * One entry of a target list: a group when it has children, a selectable target otherwise.
 */
data class UniListItem(
    override val name: String,
    val icon: Int?,
    val descr: String? = null,
    override val children: List<UniListItem>?,
    val target: UniTarget?,
    val priority: Int,
) : TreeNode
