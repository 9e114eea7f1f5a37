package com.tencent.gamehelper.ui.oasis.details.view

/**
 * Hosts implement this to react when a comment item is clicked.
 */
interface ClickCommentListener {

    /**
     * 评论 item 点击事件
     */
    fun onItemClick(id: String)
}
