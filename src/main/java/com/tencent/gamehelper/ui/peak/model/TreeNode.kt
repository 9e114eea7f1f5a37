/*
 * Tree node holding an id, a name, an optional parent id and a mutable list of children.
 */
package com.tencent.gamehelper.ui.peak.model

data class TreeNode(
    val id: Int,
    val name: String,
    var parentId: Int? = null,
    var children: MutableList<TreeNode> = mutableListOf()
)
