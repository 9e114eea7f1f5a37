/*
 * Mutable holder pairing an Int type with a CommentItem, and the default builds a new CommentItem
 * for each construction.
 */
package com.tencent.gamehelper.ui.oasis.details.model

import com.tencent.gamehelper.ui.moment.model.CommentItem

class CommentBean(
    var type: Int = 0,
    var comment: CommentItem = CommentItem()
)
