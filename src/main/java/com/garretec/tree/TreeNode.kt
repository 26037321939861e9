/*
 * A node of the tree that MultiLevelTreeView shows: its name and, for a group, its children
 * (null for a leaf).
 */
package com.garretec.tree

interface TreeNode {
    val name: String
    val children: List<TreeNode>?
}
