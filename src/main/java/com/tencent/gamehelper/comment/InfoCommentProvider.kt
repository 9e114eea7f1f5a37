/*
 * Binds plain comment rows, view type 11, by handing each Comment to the CommentViewItem in the
 * layout. The item is initialized with the shared wrapper and true, then updated with the comment.
 * Click and long click both call the item's onContentClick. Non-Comment items are skipped.
 */
package com.tencent.gamehelper.comment

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamehelper.model.Comment
import com.tencent.gamehelper.module_infofeeds.R
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem

class InfoCommentProvider(val mCommentWrapperV2: CommentWrapperV2) : BaseItemProvider<Any, BaseViewHolder>() {

    override fun viewType(): Int {
        return 11
    }

    override fun layout(): Int {
        return R.layout.comment_item_view
    }

    override fun convert(helper: BaseViewHolder, item: Any, position: Int) {
        if (item !is Comment) {
            return
        }
        val commentViewItem = helper.getView<CommentViewItem>(R.id.comment_item_view)
        // initView runs on every bind, before updateView, so a recycled view is set up again
        // before it shows the new comment.
        commentViewItem.initView(mCommentWrapperV2, true)
        commentViewItem.updateView(item)
    }

    override fun onClick(helper: BaseViewHolder?, data: Any?, position: Int) {
        super.onClick(helper, data, position)
        val commentViewItem = helper?.getView<CommentViewItem>(R.id.comment_item_view)
        commentViewItem?.onContentClick()
    }

    override fun onLongClick(helper: BaseViewHolder?, data: Any?, position: Int): Boolean {
        val commentViewItem = helper?.getView<CommentViewItem>(R.id.comment_item_view)
        commentViewItem?.onContentClick()
        // The returned value comes from the base provider, after onContentClick has already run.
        return super.onLongClick(helper, data, position)
    }
}
