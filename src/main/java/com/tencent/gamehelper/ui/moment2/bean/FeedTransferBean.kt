/*
 * Carries one page id, fixed at construction, with no other state.
 */
package com.tencent.gamehelper.ui.moment2.bean

class FeedTransferBean(
    val pageId: Long
)
